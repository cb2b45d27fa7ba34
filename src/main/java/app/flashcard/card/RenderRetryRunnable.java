/*
 * Posted with a delay after a card page finishes loading; it calls finishRender to capture the
 * page and move the queue on.
 */
package app.flashcard.card;

public class RenderRetryRunnable implements Runnable {
    public final RenderWebViewClient renderer;

    public RenderRetryRunnable(RenderWebViewClient renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        CardRenderer.drainQueue(renderer.renderer);
    }
}
