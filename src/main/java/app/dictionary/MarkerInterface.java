package app.dictionary;

public interface MarkerInterface {
}
