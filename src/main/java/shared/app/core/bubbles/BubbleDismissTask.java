package shared.app.core.bubbles;

import com.mibevo.neomobile.bubbles.BubblesService;

/**
 * Takes one bubble off the screen: removes its view from the service's window manager, if it is
 * still shown.
 */
public class BubbleDismissTask implements Runnable {

    private final BubblesService service;
    private final Bubble bubble;

    public BubbleDismissTask(BubblesService service, Bubble bubble) {
        this.service = service;
        this.bubble = bubble;
    }

    @Override
    public void run() {
        if (bubble.isAttachedToWindow()) {
            service.windowManager.removeView(bubble);
        }
    }
}
