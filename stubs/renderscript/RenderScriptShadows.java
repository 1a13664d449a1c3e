/*
 * Stand-in for the device's RenderScript (the host's part, which Robolectric lacks): Robolectric
 * shadows, registered by src/test/resources/robolectric.properties for the start and the tests.
 */
package renderscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's RenderScript, which Robolectric does not have: the calls FastBlur
 * makes (create, Element.U8_4, ScriptIntrinsicBlur, Allocation from/to a Bitmap), with a real
 * separable Gaussian blur of the pixels on the JVM. Registered in robolectric.properties.
 */
public final class RenderScriptShadows {
    private RenderScriptShadows() {
    }

    @Implements(RenderScript.class)
    public static class ShadowRenderScript {
        @Implementation
        protected static RenderScript create(Context ctx) {
            return ReflectionHelpers.callConstructor(RenderScript.class, ClassParameter.from(Context.class, ctx));
        }

        /** There is no native context to check. */
        @Implementation
        protected void validate() {
        }

        /** Nor one to release. */
        @Implementation
        protected void destroy() {
        }
    }

    @Implements(Element.class)
    public static class ShadowElement {
        @Implementation
        protected static Element U8_4(RenderScript rs) {
            return ReflectionHelpers.callConstructor(Element.class, ClassParameter.from(long.class, 0L), ClassParameter.from(RenderScript.class, rs));
        }
    }

    @Implements(Allocation.class)
    public static class ShadowAllocation {
        /** The allocation's pixels. */
        Bitmap pixels;

        @Implementation
        protected void __constructor__(long id, RenderScript rs, Type t, int usage) {
        }

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
            Allocation allocation = ReflectionHelpers.callConstructor(Allocation.class, ClassParameter.from(long.class, 0L),
                    ClassParameter.from(RenderScript.class, rs), ClassParameter.from(Type.class, null), ClassParameter.from(int.class, 0));
            ((ShadowAllocation) Shadow.extract(allocation)).pixels = b.copy(Bitmap.Config.ARGB_8888, true);
            return allocation;
        }

        @Implementation
        protected void copyTo(Bitmap b) {
            int w = pixels.getWidth(), h = pixels.getHeight();
            int[] argb = new int[w * h];
            pixels.getPixels(argb, 0, w, 0, 0, w, h);
            b.setPixels(argb, 0, w, 0, 0, w, h);
        }
    }

    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowScriptIntrinsicBlur {
        private float radius = 5f;
        private Allocation input;

        /** Any non-zero id: there is no native script behind it. */
        @Implementation
        protected static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
            return ReflectionHelpers.callConstructor(ScriptIntrinsicBlur.class, ClassParameter.from(long.class, 1L), ClassParameter.from(RenderScript.class, rs));
        }

        @Implementation
        protected void setRadius(float radius) {
            if (radius <= 0 || radius > 25) {
                throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
            }
            this.radius = radius;
        }

        @Implementation
        protected void setInput(Allocation ain) {
            input = ain;
        }

        /** Blurs the input's pixels into the output allocation, rows then columns. */
        @Implementation
        protected void forEach(Allocation aout) {
            Bitmap src = ((ShadowAllocation) Shadow.extract(input)).pixels;
            int w = src.getWidth(), h = src.getHeight();
            int[] a = new int[w * h];
            src.getPixels(a, 0, w, 0, 0, w, h);
            int r = (int) Math.ceil(radius);
            double sigma = radius / 2.5;
            float[] k = new float[2 * r + 1];
            float sum = 0;
            for (int i = -r; i <= r; i++) {
                sum += k[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            }
            for (int i = 0; i < k.length; i++) {
                k[i] /= sum;
            }
            int[] b = new int[w * h];
            pass(a, b, w, h, k, r, 1, w);
            pass(b, a, h, w, k, r, w, 1);
            ((ShadowAllocation) Shadow.extract(aout)).pixels.setPixels(a, 0, w, 0, 0, w, h);
        }

        /** One 1-D pass along lines of length n (element step), lines spaced by lineStep. */
        private static void pass(int[] in, int[] out, int n, int lines, float[] k, int r, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                for (int i = 0; i < n; i++) {
                    float ca = 0, cr = 0, cg = 0, cb = 0;
                    for (int j = -r; j <= r; j++) {
                        int p = in[base + Math.min(n - 1, Math.max(0, i + j)) * step];
                        float f = k[j + r];
                        ca += f * (p >>> 24);
                        cr += f * ((p >> 16) & 0xff);
                        cg += f * ((p >> 8) & 0xff);
                        cb += f * (p & 0xff);
                    }
                    out[base + i * step] = Math.round(ca) << 24 | Math.round(cr) << 16 | Math.round(cg) << 8 | Math.round(cb);
                }
            }
        }
    }
}
