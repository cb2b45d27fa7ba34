package app.serials;

public interface ServerConfig {
}
