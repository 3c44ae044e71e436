// Stand-in for BlurView's BlurAlgorithm (eightbitlab BlurView, not served): the stand-in view blurs nothing.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
