// JNI library webpimageio for com.renrevan.imageio.IOUtils, on libwebp/libwebpmux; pixels go through android.graphics.Bitmap's Java methods.
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <webp/encode.h>
#include <webp/mux.h>

typedef struct { WebPAnimEncoder *enc; int timestamp; } Anim;

// Reads the bitmap's ARGB ints; returns a malloc'd copy, sets *w and *h.
static uint32_t *get_pixels(JNIEnv *env, jobject bitmap, int *w, int *h) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    *w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray arr = (*env)->NewIntArray(env, *w * *h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"), arr, 0, *w, 0, 0, *w, *h);
    uint32_t *px = malloc((size_t) *w * *h * 4);
    (*env)->GetIntArrayRegion(env, arr, 0, *w * *h, (jint *) px);
    (*env)->DeleteLocalRef(env, arr);
    return px;
}

// Encodes the bitmap as lossy WebP at the given quality.
JNIEXPORT jbyteArray JNICALL Java_com_renrevan_imageio_IOUtils_dojob1(JNIEnv *env, jclass c, jobject bitmap, jint quality) {
    int w, h;
    uint32_t *px = get_pixels(env, bitmap, &w, &h);
    uint8_t *rgba = malloc((size_t) w * h * 4), *out = NULL;
    for (int i = 0; i < w * h; i++) {
        rgba[i * 4] = px[i] >> 16; rgba[i * 4 + 1] = px[i] >> 8; rgba[i * 4 + 2] = px[i]; rgba[i * 4 + 3] = px[i] >> 24;
    }
    size_t size = WebPEncodeRGBA(rgba, w, h, w * 4, quality, &out);
    jbyteArray result = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, result, 0, size, (jbyte *) out);
    WebPFree(out);
    free(rgba);
    free(px);
    return result;
}

// Clears the bitmap's white background in place: opaque white pixels become transparent.
JNIEXPORT void JNICALL Java_com_renrevan_imageio_IOUtils_dojob3(JNIEnv *env, jclass c, jobject bitmap) {
    int w, h;
    uint32_t *px = get_pixels(env, bitmap, &w, &h);
    for (int i = 0; i < w * h; i++)
        if (px[i] == 0xFFFFFFFF) px[i] = 0;
    jintArray arr = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, arr, 0, w * h, (jint *) px);
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"), arr, 0, w, 0, 0, w, h);
    free(px);
}

// Creates an animated WebP encoder; frames is a hint the encoder does not need.
JNIEXPORT jlong JNICALL Java_com_renrevan_imageio_IOUtils_dojob9(JNIEnv *env, jclass c, jint width, jint height, jint frames) {
    WebPAnimEncoderOptions options;
    WebPAnimEncoderOptionsInit(&options);
    Anim *anim = calloc(1, sizeof(Anim));
    anim->enc = WebPAnimEncoderNew(width, height, &options);
    return (jlong) (intptr_t) anim;
}

// Adds the bitmap as the next frame, shown for duration ms.
JNIEXPORT void JNICALL Java_com_renrevan_imageio_IOUtils_dojob5(JNIEnv *env, jclass c, jlong handle, jobject bitmap, jint duration) {
    Anim *anim = (Anim *) (intptr_t) handle;
    WebPConfig config;
    WebPPicture pic;
    WebPConfigInit(&config);
    WebPPictureInit(&pic);
    pic.use_argb = 1;
    pic.argb = get_pixels(env, bitmap, &pic.width, &pic.height);
    pic.argb_stride = pic.width;
    WebPAnimEncoderAdd(anim->enc, &pic, anim->timestamp, &config);
    anim->timestamp += duration;
    free(pic.argb);
}

// Writes the animation to path (or removes path when it cannot be assembled) and frees the encoder.
JNIEXPORT void JNICALL Java_com_renrevan_imageio_IOUtils_dojob7(JNIEnv *env, jclass c, jlong handle, jstring path) {
    Anim *anim = (Anim *) (intptr_t) handle;
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    WebPData data;
    WebPDataInit(&data);
    WebPAnimEncoderAdd(anim->enc, NULL, anim->timestamp, NULL);
    FILE *f;
    if (WebPAnimEncoderAssemble(anim->enc, &data) && (f = fopen(file, "wb"))) {
        fwrite(data.bytes, 1, data.size, f);
        fclose(f);
    } else {
        remove(file);
    }
    WebPDataClear(&data);
    WebPAnimEncoderDelete(anim->enc);
    free(anim);
    (*env)->ReleaseStringUTFChars(env, path, file);
}
