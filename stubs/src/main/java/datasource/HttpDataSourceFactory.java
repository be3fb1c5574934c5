// Stand-in for the media engine's HTTP data source factory.
package datasource;

public final class HttpDataSourceFactory {}
