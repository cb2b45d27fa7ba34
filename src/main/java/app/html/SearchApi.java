package app.html;

public interface SearchApi {

    enum SearchStatus {
        BEGIN_NOT_FOUND,
        END_NOT_FOUND,
        OK;
    }
}
