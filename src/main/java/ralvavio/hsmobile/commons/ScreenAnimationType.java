package ralvavio.hsmobile.commons;

/**
 * How MyScreen brings a screen in and takes it out.
 */
public enum ScreenAnimationType {
    Normal, LeftToRight, RightToLeft, TopToBottom, BottomToTop, FadeIn
}
