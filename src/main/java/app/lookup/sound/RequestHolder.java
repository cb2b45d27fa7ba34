/*
 * Carries one HttpRequest as the single argument handed to the background sound-fetch task.
 */
package app.lookup.sound;

public class RequestHolder
{
    public final HttpRequest request;

    public RequestHolder(HttpRequest request)
    {
        this.request = request;
    }
}
