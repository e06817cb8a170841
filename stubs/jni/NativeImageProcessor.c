/* Stand-in for the photo filter library's native part (libNativeImageProcessor): the
 * per-pixel work of com.zomato.photofilters.imageprocessors.Filter on an ARGB int[], alpha kept.
 * Order: brightness, contrast (around 128), saturation (around luma), colour overlay blend. */
#include <jni.h>

static int clamp(float v) {
    if (v < 0.0f) return 0;
    if (v > 255.0f) return 255;
    return (int)(v + 0.5f);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_Filter_apply(JNIEnv *env, jclass cls, jintArray pixels,
        jint brightness, jfloat contrast, jfloat saturation, jint overlay, jfloat amount) {
    (void)cls;
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    if (p == NULL) return;
    float ov[3] = { (float)((overlay >> 16) & 0xFF), (float)((overlay >> 8) & 0xFF),
                    (float)(overlay & 0xFF) };
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int)p[i];
        float rgb[3] = { (float)((c >> 16) & 0xFF), (float)((c >> 8) & 0xFF), (float)(c & 0xFF) };
        for (int k = 0; k < 3; k++)
            rgb[k] = (float)clamp((rgb[k] + (float)brightness - 128.0f) * contrast + 128.0f);
        float luma = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int k = 0; k < 3; k++) {
            float v = luma + (rgb[k] - luma) * saturation;
            v += (ov[k] - v) * amount;
            rgb[k] = v;
        }
        p[i] = (jint)((c & 0xFF000000u) | ((unsigned int)clamp(rgb[0]) << 16)
                | ((unsigned int)clamp(rgb[1]) << 8) | (unsigned int)clamp(rgb[2]));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
