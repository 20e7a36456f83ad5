/*
 * Registers the app's API environments when configure() is called. EcgApi.initialize gets a
 * builder block that sets the environment name and app credentials, then builds one production and
 * one QA EnvironmentContext. Inside each context, every endpoint follows the same order: create an
 * EndpointConfig, run the context's initializer on it, override name, host and related fields,
 * build and assign the capi and papi configs, and finally put the endpoint into the shared
 * apiContext.endpoints under its name. Because the name is the key, it must be set before that
 * put, and distinct names keep endpoints with the same host as separate entries.
 */
package app.apiconfig

import android.content.Context
import api.ecg.EcgApi
import api.ecg.ProductionEnvironmentConfigurer
import api.ecg.QaEnvironmentConfigurer
import app.capi.CapiConfigBuilder
import app.prefs.EnvironmentPrefs
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import papi.PapiConfigBuilder

/**
 * Installs the default API configuration for the app.
 */
class ApiConfigurator(private val context: Context) {
    /**
     * This is the only entry point; each call runs initialize again with the same definitions,
     * using the Context given to the constructor.
     */
    fun configure() {
        // The lambda's receiver is the API context builder, and it is passed on to
        // defineEnvironments as api.
        EcgApi.initialize(context) { defineEnvironments(this) }
    }

    /** Defines all known environments and local/mock endpoint combinations. */
    private fun defineEnvironments(api: EcgApi.ApiContextBuilder) {
        // Runs with the builder as receiver, so environmentName and replaceCredentials below
        // resolve against it, while the EnvironmentContext constructors still need api passed
        // explicitly.
        with(api){
            environmentName = "1.52"

            // Ten id and secret pairs are registered at builder level, before any environment
            // exists; QA02, Local_QA1 and Mock_Server further add or replace credentials on their
            // own capi or papi builders.
            replaceCredentials(
                "YOUR_APP_ID_20" to "YOUR_API_SECRET",
                "YOUR_APP_ID_21" to "YOUR_API_SECRET",
                "YOUR_APP_ID_22" to "YOUR_API_SECRET",
                "YOUR_APP_ID_23" to "YOUR_API_SECRET",
                "YOUR_APP_ID_24" to "YOUR_API_SECRET",
                "YOUR_APP_ID_25" to "YOUR_API_SECRET",
                "YOUR_APP_ID_26" to "YOUR_API_SECRET",
                "YOUR_APP_ID_27" to "YOUR_API_SECRET",
                "YOUR_APP_ID_28" to "YOUR_API_SECRET",
                "YOUR_APP_ID_29" to "YOUR_API_SECRET"
            )

            // The production context holds a single endpoint whose name is never assigned here, so
            // the key used at its put is whatever name the EndpointConfig carries after the
            // initializer runs.
            EcgApi.EnvironmentContext(context, api, ProductionEnvironmentConfigurer).apply{
                baseUrl = "YOUR_PROD_PROJECT_NUMBER"
                with(EcgApi.EndpointConfig(this.context, this)){
                    // Let the environment prepare the endpoint before it is customised
                    this@apply.initializer.invoke(this)
                    // Assigned after the initializer, so these values win over anything it set.
                    apiHost = "api.classifieds.example"
                    deepLinkUrlRegexp = "www.classifieds.example"
                    // Each API config comes from a builder bound to this endpoint; only the path
                    // is set, and the build() result is what the endpoint keeps.
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    // Registration comes last, after the name and both configs are assigned, so
                    // the entry is stored under the final name.
                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }
            }
            // The QA context defines eleven endpoints in sequence, each keyed in
            // apiContext.endpoints by its own name, so adding one means copying a full block
            // including its final put.
            EcgApi.EnvironmentContext(context, api, QaEnvironmentConfigurer).apply{
                baseUrl = "YOUR_QA_PROJECT_NUMBER"
                // Set only on the QA context, not on production.
                whiteListedDomains = "images.sandbox.example"

                //QA00
                with(EcgApi.EndpointConfig(this.context, this)){
                    // Same preparation step as in production, run before the per-endpoint
                    // overrides so that those overrides take effect.
                    this@apply.initializer.invoke(this)
                    name = "QA00-Platform"
                    // googleProjectId is set on the first nine QA endpoints only; Local_QA1 and
                    // Mock_Server keep whatever value the initializer left.
                    googleProjectId = "mobile-gateway.nonprod.example"
                    apiHost = "api.qa00.nonprod.example"

                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //QA01
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "QA01-Seller"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    apiHost = "api.qa01.nonprod.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //QA02
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "QA02-Buyer"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    apiHost = "api.qa02.nonprod.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                        // Among the QA platform endpoints only QA02's capi builder gets extra
                        // credentials: two pairs, one of them reusing an app id already registered
                        // at builder level.
                        addCredentials(
                            "YOUR_APP_ID_20" to "YOUR_API_SECRET",
                            "YOUR_BULK_UPLOADER_CREDENTIAL" to "YOUR_BULK_UPLOADER_CREDENTIAL"
                        )
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //QA03
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "QA03-Turbo"
                    apiHost = "api.qa03.nonprod.example"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    // QA03 and QA04 each get their own deep-link pattern, while QA00 to QA02 and
                    // QA05 do not set one.
                    deepLinkUrlRegexp = "www.cloud.qa3.classifieds.example"

                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //QA04
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "QA04-Trade"
                    apiHost = "api.qa04.nonprod.example"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    deepLinkUrlRegexp = "www.qa04.nonprod.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                // QA05
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "QA05-Falcon"
                    apiHost = "api.qa05.nonprod.example"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //QA06
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "QA6"
                    // QA6 and Staging share this host and deep-link pattern; only their distinct
                    // names keep them as two entries in the endpoints map.
                    apiHost = "api.staging.nonprod.example"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    deepLinkUrlRegexp = "www.staging.nonprod.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //STAGING
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "Staging"
                    apiHost = "api.staging.nonprod.example"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    deepLinkUrlRegexp = "www.staging.nonprod.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //MOBILE
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "Mobile Platforms"
                    apiHost = "api.mobile.nonprod.example"
                    googleProjectId = "mobile-gateway.nonprod.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //QA1.0
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    // Local_QA1 assigns no googleProjectId and no papiConfig, so both keep what
                    // the initializer set; its capi builder adds one bulk uploader pair.
                    name = "Local_QA1"
                    apiHost = "qa.corp.example"
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                        addCredentials(
                            "YOUR_BULK_UPLOADER_CREDENTIAL" to "YOUR_BULK_UPLOADER_CREDENTIAL"
                        )
                    }
                    this.capiConfig = capiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }

                //Mocking Server
                with(EcgApi.EndpointConfig(this.context, this)){
                    this@apply.initializer.invoke(this)
                    name = "Mock_Server"
                    apiHost = "mobile-mocking-staging-qa.nonprod.example"
                    // A mock-server address in the settings replaces scheme, host and port.
                    EnvironmentPrefs(context).mockServerUrl.toHttpUrlOrNull()?.let {
                        // toHttpUrlOrNull returns null for an empty or malformed value, which
                        // leaves the host set above; HttpUrl.port is the explicit port or the
                        // scheme default, so an https value with no port yields 443. The
                        // preference is read only here, so a later change takes effect only when
                        // configure() runs again.
                        scheme = it.scheme; apiHost = it.host; port = it.port
                    }
                    val capiConfig = CapiConfigBuilder(this)
                    with(capiConfig){
                        path = "api/"
                        addCredentials(
                            "YOUR_BULK_UPLOADER_CREDENTIAL" to "YOUR_BULK_UPLOADER_CREDENTIAL"
                        )
                    }
                    this.capiConfig = capiConfig.build()

                    val papiConfig = PapiConfigBuilder(this)
                    with(papiConfig){
                        path = "api/papi"
                        // The papi builder here calls replaceCredentials while the capi builder
                        // above calls addCredentials, so the same pair goes through different
                        // builder methods for the two APIs.
                        replaceCredentials(
                            "YOUR_BULK_UPLOADER_CREDENTIAL" to "YOUR_BULK_UPLOADER_CREDENTIAL"
                        )
                    }
                    this.papiConfig = papiConfig.build()

                    this@apply.apiContext.endpoints.put(this.name, this.endpoint)
                }
            }
        }
    }
}
