package belnetor.dma.models.obj_.ui.tutorial;

import android.view.View;

/**
 * Holds one tutorial page. Every field except animationView is fixed by the constructor.
 */
public class TutorialPageInfo {

    private int title;
    private int subtitle;
    private String animation;
    private String animationLoop;
    private View animationView;

    /**
     * Constructor for TutorialPageInfo
     *
     * @param title                 the title of the page
     * @param subtitle              the description of the page
     * @param animation             the name of the animation file related to the intro of the
     *                              page
     * @param animationLoop         the name of the animation file related to the loop of the
     *                              page
     */
    public TutorialPageInfo(int title, int subtitle, String animation, String animationLoop) {
        this.title = title;
        this.subtitle = subtitle;
        this.animation = animation;
        this.animationLoop = animationLoop;
    }



    public String getAnimation() {
        return animation;
    }

    public String getAnimationLoop() {
        return animationLoop;
    }

    /**
     * Null until setAnimationView is called. Nothing else here assigns it.
     */
    public View getAnimationView() {
        return animationView;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public int getTitle() {
        return title;
    }

    public void setAnimationView(View animationView) {
        this.animationView = animationView;
    }
}
