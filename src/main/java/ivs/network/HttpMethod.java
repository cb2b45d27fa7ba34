package ivs.network;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
