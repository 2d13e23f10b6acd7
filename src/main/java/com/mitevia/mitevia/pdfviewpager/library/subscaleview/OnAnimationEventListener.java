package com.mitevia.mitevia.pdfviewpager.library.subscaleview;

/**
 * An event listener for animations, allows events to be triggered when an animation completes,
 * is aborted by another animation starting, or is aborted by a touch event.
 */
public interface OnAnimationEventListener {

    /**
     * The animation has completed, having reached its endpoint.
     */
    void onComplete();

    /**
     * The animation has been aborted before reaching its endpoint because the user touched the screen.
     */
    void onInterruptedByUser();

    /**
     * The animation has been aborted before reaching its endpoint because a new animation has been started.
     */
    void onInterruptedByNewAnim();

}
