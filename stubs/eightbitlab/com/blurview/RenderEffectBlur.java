// Stand-in for BlurView's RenderEffectBlur (eightbitlab BlurView, not served).
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
}
