package http.config;

/**
 * Provider of {@link RequestConfig} instances.
 *
 */
public interface ConfigProvider {

    /**
     * Returns a {@link RequestConfig} instance.
     *
     * @return the request configuration
     */
    RequestConfig getConfig();

}
