/*
 * When invoked, it only names an EndpointConfig "Production".
 */
package api.ecg

object ProductionEnvironmentConfigurer : (EcgApi.EndpointConfig) -> Unit
{
	override fun invoke(configuration: EcgApi.EndpointConfig)
	{
		configuration.name = "Production"
	}
}
