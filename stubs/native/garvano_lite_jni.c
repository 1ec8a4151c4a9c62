/*
 * Stand-in for the Aurora 900 USB 3D camera and its vendor library libgarvano_lite.jni.so.
 *
 * This machine has no such camera, so this small JNI library plays it: it keeps the camera's
 * state in memory and answers from what the SDK handed it. It implements only the natives of
 * com.garvano.usblite.sdk.NativeGarvanoSdk that GarvanoSdkApi of either SDK part calls; the
 * others stay unbound. Error codes are those of constant/CameraErrorCode. The digest used for
 * signs and hashes is a plain FNV-1a mix, not SM3.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define FN(name) JNICALL Java_com_garvano_usblite_sdk_NativeGarvanoSdk_##name

#define KOk 0x00000000
#define KInvalidArguments 0x00000003
#define KFailedAllocateMemory 0x00000005
#define KFailedFindDevices 0x00021001
#define KFailedCheckData 0x00021007
#define KCameraIsNotOpen 0x0002100c
#define KFileIsNotExist 0x00022100
#define KFileOperateFailed 0x00022101

#define AURORA_900_PID 0x1900
#define AE_MODE_COUNT 2 /* constant/AEMode */
#define MODE_CODE 0
#define MODE_FACE 1
#define MODE_PALM 2
#define CONFIG_MAX 16

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static struct {
    int open, yt, log, mode, ae_mode, laser, ir_ae_check, color_sign;
    char serial[128];
    int vid, pid, bus, addr, boots, hard_resets, transfer_result;
    int width, height, stream_type, fps, active, running;
    long long frame_index;
    int face[4];
    jobject stream_listener, logger_listener, ito_listener;
    jmethodID on_frame, on_logger;
    long long se_time, se_set_at;
    int unlock_issued, se_config_len;
    unsigned char *se_config;
    char config[CONFIG_MAX][2][64];
    int config_count;
} cam;

/* DTFrameStreamBean, looked up on the Java thread that sets the callback */
static jclass bean_class;
static jmethodID bean_init;
static jfieldID f_type, f_width, f_height, f_fps, f_bpp, f_stamp, f_index, f_face[4], f_data,
        f_sign, f_sign_status, f_mode;

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static void digest(const unsigned char *p, size_t n, unsigned char out[32]) {
    for (int lane = 0; lane < 4; lane++) {
        unsigned long long h = 14695981039346656037ULL ^ (lane * 0x9E3779B97F4A7C15ULL);
        for (size_t i = 0; i < n; i++) {
            h ^= p[i];
            h *= 1099511628211ULL;
        }
        h ^= n;
        h *= 1099511628211ULL;
        for (int b = 0; b < 8; b++)
            out[lane * 8 + b] = (unsigned char) (h >> (8 * b));
    }
}

static void random_bytes(unsigned char *p, size_t n) {
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(p, 1, n, f) != n)
        for (size_t i = 0; i < n; i++)
            p[i] = (unsigned char) rand();
    if (f)
        fclose(f);
}

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (!s)
        return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static jobject replace_ref(JNIEnv *env, jobject old, jobject now) {
    if (old)
        (*env)->DeleteGlobalRef(env, old);
    return now ? (*env)->NewGlobalRef(env, now) : NULL;
}

static int get_int(JNIEnv *env, jobject obj, const char *getter) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    int v = (*env)->CallIntMethod(env, obj, (*env)->GetMethodID(env, cls, getter, "()I"));
    (*env)->DeleteLocalRef(env, cls);
    return v;
}

static int int_field(JNIEnv *env, jobject obj, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    int v = (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"));
    (*env)->DeleteLocalRef(env, cls);
    return v;
}

/* Calls obj.setter(value) on a result object; the value is a jvalue of the setter's type. */
static void set_value(JNIEnv *env, jobject obj, const char *setter, const char *sig, jvalue v) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->CallVoidMethodA(env, obj, (*env)->GetMethodID(env, cls, setter, sig), &v);
    (*env)->DeleteLocalRef(env, cls);
    if (sig[1] == 'L' || sig[1] == '[')
        (*env)->DeleteLocalRef(env, v.l);
}

static void set_int(JNIEnv *env, jobject obj, const char *setter, int value) {
    jvalue v = {.i = value};
    set_value(env, obj, setter, "(I)V", v);
}

static void set_string(JNIEnv *env, jobject obj, const char *setter, const char *value) {
    jvalue v = {.l = (*env)->NewStringUTF(env, value)};
    set_value(env, obj, setter, "(Ljava/lang/String;)V", v);
}

static jbyteArray new_bytes(JNIEnv *env, const void *p, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
    return a;
}

static void set_bytes(JNIEnv *env, jobject obj, const char *setter, const void *p, int n) {
    jvalue v = {.l = new_bytes(env, p, n)};
    set_value(env, obj, setter, "([B)V", v);
}

/* Copies a Java byte array; the caller frees it. */
static unsigned char *get_bytes(JNIEnv *env, jbyteArray a, int *n) {
    *n = a ? (*env)->GetArrayLength(env, a) : 0;
    unsigned char *p = malloc(*n + 1);
    if (*n)
        (*env)->GetByteArrayRegion(env, a, 0, *n, (jbyte *) p);
    return p;
}

/* Part 2: tells the logger listener of a stream event, on the calling Java thread. */
static void report_logger(JNIEnv *env, const char *event, long long code) {
    pthread_mutex_lock(&g_lock);
    jobject listener = cam.logger_listener ? (*env)->NewLocalRef(env, cam.logger_listener) : NULL;
    jmethodID m = cam.on_logger;
    pthread_mutex_unlock(&g_lock);
    if (!listener)
        return;
    jstring s = (*env)->NewStringUTF(env, event);
    (*env)->CallVoidMethod(env, listener, m, s, (jlong) code);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, listener);
}

static jobject make_frame(JNIEnv *env, int stream, int w, int h, int fps, long long index,
                          const int *face, int mode, int sign) {
    int type = stream == 1 ? 0 : stream == 4 ? 1 : 2; /* RGB_FRAME, IR_FRAME, DEPTH_FRAME */
    int bpp = type == 0 ? 24 : type == 1 ? 8 : 16;
    int size = w * h * bpp / 8;
    unsigned char *data = malloc(size > 0 ? size : 1);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int i = y * w + x;
            if (type == 0) {
                data[i * 3] = (unsigned char) (x + index);
                data[i * 3 + 1] = (unsigned char) (y + index);
                data[i * 3 + 2] = (unsigned char) (x + y);
            } else if (type == 1) {
                data[i] = (unsigned char) ((x ^ y) + index);
            } else {
                int mm = 300 + (x + y + (int) index) % 701;
                data[i * 2] = (unsigned char) mm;
                data[i * 2 + 1] = (unsigned char) (mm >> 8);
            }
        }
    jobject bean = (*env)->NewObject(env, bean_class, bean_init);
    (*env)->SetIntField(env, bean, f_type, type);
    (*env)->SetIntField(env, bean, f_width, w);
    (*env)->SetIntField(env, bean, f_height, h);
    (*env)->SetIntField(env, bean, f_fps, fps);
    (*env)->SetIntField(env, bean, f_bpp, bpp);
    (*env)->SetLongField(env, bean, f_stamp, now_ms());
    (*env)->SetLongField(env, bean, f_index, index);
    for (int k = 0; k < 4; k++)
        (*env)->SetIntField(env, bean, f_face[k], face[k]);
    (*env)->SetIntField(env, bean, f_mode, mode);
    jbyteArray a = new_bytes(env, data, size);
    (*env)->SetObjectField(env, bean, f_data, a);
    (*env)->DeleteLocalRef(env, a);
    if (sign && type == 0) {
        unsigned char d[32];
        digest(data, size, d);
        a = new_bytes(env, d, 32);
        (*env)->SetObjectField(env, bean, f_sign, a);
        (*env)->SetIntField(env, bean, f_sign_status, 1);
        (*env)->DeleteLocalRef(env, a);
    }
    free(data);
    return bean;
}

static void *stream_loop(void *arg) {
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    for (;;) {
        pthread_mutex_lock(&g_lock);
        if (!cam.active) {
            cam.running = 0;
            pthread_mutex_unlock(&g_lock);
            break;
        }
        int streams = cam.active & cam.stream_type, w = cam.width, h = cam.height;
        int fps = cam.fps > 0 ? cam.fps : 13, mode = cam.mode, sign = cam.color_sign, face[4];
        memcpy(face, cam.face, sizeof(face));
        long long index = ++cam.frame_index;
        jobject listener = cam.stream_listener ? (*env)->NewGlobalRef(env, cam.stream_listener) : NULL;
        jmethodID on_frame = cam.on_frame;
        pthread_mutex_unlock(&g_lock);
        for (int stream = 1; listener && stream <= 4; stream <<= 1) {
            if (!(streams & stream))
                continue;
            jobject bean = make_frame(env, stream, w, h, fps, index, face, mode, sign);
            (*env)->CallVoidMethod(env, listener, on_frame, bean);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            (*env)->DeleteLocalRef(env, bean);
        }
        if (listener)
            (*env)->DeleteGlobalRef(env, listener);
        usleep(1000000 / fps);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static void start_thread(void *(*run)(void *), void *arg) {
    pthread_t t;
    pthread_create(&t, NULL, run, arg);
    pthread_detach(t);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    g_vm = vm;
    cam.se_time = time(NULL);
    cam.se_set_at = now_ms();
    return JNI_VERSION_1_6;
}

/* ---- device ---- */

JNIEXPORT void FN(nativeOpenLog)(JNIEnv *env, jclass c, jboolean open) {
    cam.log = open;
}

JNIEXPORT void FN(nativeOpenYT)(JNIEnv *env, jclass c, jint index) {
    cam.yt = index;
}

JNIEXPORT jint FN(nativeOpenDevice)(JNIEnv *env, jclass c, jobject info) {
    if (!info || get_int(env, info, "getPid") != AURORA_900_PID)
        return KFailedFindDevices;
    jclass cls = (*env)->GetObjectClass(env, info);
    jstring serial = (*env)->CallObjectMethod(env, info,
            (*env)->GetMethodID(env, cls, "getSerialNumber", "()Ljava/lang/String;"));
    pthread_mutex_lock(&g_lock);
    copy_jstring(env, serial, cam.serial, sizeof(cam.serial));
    cam.vid = get_int(env, info, "getVid");
    cam.pid = AURORA_900_PID;
    cam.bus = get_int(env, info, "getBusNum");
    cam.addr = get_int(env, info, "getDeviceAddr");
    cam.open = 1;
    cam.boots++;
    pthread_mutex_unlock(&g_lock);
    (*env)->DeleteLocalRef(env, serial);
    (*env)->DeleteLocalRef(env, cls);
    return KOk;
}

JNIEXPORT jint FN(nativeCloseDevice)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&g_lock);
    cam.active = 0;
    cam.stream_listener = replace_ref(env, cam.stream_listener, NULL);
    cam.logger_listener = replace_ref(env, cam.logger_listener, NULL);
    cam.ito_listener = replace_ref(env, cam.ito_listener, NULL);
    cam.open = 0;
    pthread_mutex_unlock(&g_lock);
    return KOk;
}

JNIEXPORT jint FN(nativeGetCameraParameter)(JNIEnv *env, jclass c, jstring type) {
    return cam.open ? KOk : KCameraIsNotOpen;
}

JNIEXPORT jstring FN(nativeGetVersionInfo)(JNIEnv *env, jclass c) {
    char buf[512];
    pthread_mutex_lock(&g_lock);
    snprintf(buf, sizeof(buf), "%s\nAU900_FW_2.3.1\nAU900_HW_1.0\n%04x\n%04x\n%03d\n%03d\n%d\n%d\n"
             "Aurora 900\nHX_FW_1.0.4\n", cam.serial, cam.vid, cam.pid, cam.bus, cam.addr,
             cam.boots, cam.hard_resets);
    pthread_mutex_unlock(&g_lock);
    return (*env)->NewStringUTF(env, buf);
}

static jint when_open(void) {
    return cam.open ? KOk : KCameraIsNotOpen;
}

JNIEXPORT jint FN(nativeSoftResetDevice)(JNIEnv *env, jclass c) {
    return when_open();
}

JNIEXPORT jint FN(nativeVersionRollback)(JNIEnv *env, jclass c) {
    return when_open();
}

JNIEXPORT jint FN(nativeRebootDevice)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&g_lock);
    if (cam.open) {
        cam.active = 0;
        cam.hard_resets++;
    }
    pthread_mutex_unlock(&g_lock);
    return when_open();
}

JNIEXPORT jint FN(nativeUpgrade)(JNIEnv *env, jclass c, jstring path, jstring name, jobject listener) {
    char file[1024];
    unsigned char magic[2] = {0, 0};
    copy_jstring(env, path, file, sizeof(file));
    if (access(file, F_OK) != 0)
        return KFileIsNotExist;
    FILE *f = fopen(file, "rb");
    cam.transfer_result = f ? KOk : KFileOperateFailed;
    if (!f)
        return KOk;
    size_t n = fread(magic, 1, sizeof(magic), f);
    fclose(f);
    /* the package is a .tar.gz: one that does not start with the gzip magic is refused */
    return n == 2 && magic[0] == 0x1f && magic[1] == 0x8b ? KOk : KFailedCheckData;
}

struct update_report {
    jobject listener;
    jmethodID on_result;
};

static void *update_report(void *arg) {
    struct update_report *r = arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    (*env)->CallVoidMethod(env, r->listener, r->on_result, cam.transfer_result);
    (*env)->DeleteGlobalRef(env, r->listener);
    (*g_vm)->DetachCurrentThread(g_vm);
    free(r);
    return NULL;
}

JNIEXPORT void FN(nativeSetUpdateListener)(JNIEnv *env, jclass c, jobject listener) {
    if (!listener)
        return;
    struct update_report *r = malloc(sizeof(*r));
    jclass cls = (*env)->GetObjectClass(env, listener);
    r->listener = (*env)->NewGlobalRef(env, listener);
    r->on_result = (*env)->GetMethodID(env, cls, "onUpdateResult", "(I)V");
    (*env)->DeleteLocalRef(env, cls);
    start_thread(update_report, r);
}

/* ---- streaming ---- */

JNIEXPORT jint FN(nativeSetStreamParam)(JNIEnv *env, jclass c, jobject param) {
    if (!param)
        return KInvalidArguments;
    int w = int_field(env, param, "width"), h = int_field(env, param, "height");
    int type = int_field(env, param, "streamType");
    if (w <= 0 || h <= 0 || type < 1 || type > 7)
        return KInvalidArguments;
    pthread_mutex_lock(&g_lock);
    cam.width = w;
    cam.height = h;
    cam.stream_type = type;
    cam.fps = int_field(env, param, "fps");
    pthread_mutex_unlock(&g_lock);
    return KOk;
}

JNIEXPORT jint FN(nativeSetCallback)(JNIEnv *env, jclass c, jobject listener) {
    if (!bean_class) {
        jclass cls = (*env)->FindClass(env, "com/garvano/usblite/param/DTFrameStreamBean");
        const char *face[4] = {"faceAeAreaSX", "faceAeAreaSY", "faceAeAreaW", "faceAeAreaH"};
        bean_init = (*env)->GetMethodID(env, cls, "<init>", "()V");
        f_type = (*env)->GetFieldID(env, cls, "imageType", "I");
        f_width = (*env)->GetFieldID(env, cls, "width", "I");
        f_height = (*env)->GetFieldID(env, cls, "height", "I");
        f_fps = (*env)->GetFieldID(env, cls, "fps", "I");
        f_bpp = (*env)->GetFieldID(env, cls, "bitPerPixel", "I");
        f_stamp = (*env)->GetFieldID(env, cls, "frameStamp", "J");
        f_index = (*env)->GetFieldID(env, cls, "frameIndex", "J");
        for (int k = 0; k < 4; k++)
            f_face[k] = (*env)->GetFieldID(env, cls, face[k], "I");
        f_data = (*env)->GetFieldID(env, cls, "data", "[B");
        f_sign = (*env)->GetFieldID(env, cls, "sign", "[B");
        f_sign_status = (*env)->GetFieldID(env, cls, "signStatus", "I");
        f_mode = (*env)->GetFieldID(env, cls, "currentMode", "I");
        bean_class = (*env)->NewGlobalRef(env, cls);
        (*env)->DeleteLocalRef(env, cls);
    }
    jmethodID on_frame = NULL;
    if (listener) {
        jclass cls = (*env)->GetObjectClass(env, listener);
        on_frame = (*env)->GetMethodID(env, cls, "onFrame",
                "(Lcom/garvano/usblite/param/DTFrameStreamBean;)V");
        (*env)->DeleteLocalRef(env, cls);
    }
    pthread_mutex_lock(&g_lock);
    cam.stream_listener = replace_ref(env, cam.stream_listener, listener);
    cam.on_frame = on_frame;
    pthread_mutex_unlock(&g_lock);
    return KOk;
}

JNIEXPORT jint FN(nativeRegisterRawCapture)(JNIEnv *env, jclass c) {
    return KOk;
}

JNIEXPORT jint FN(nativeStartStream)(JNIEnv *env, jclass c, jint mask) {
    pthread_mutex_lock(&g_lock);
    if (!cam.open) {
        pthread_mutex_unlock(&g_lock);
        return KCameraIsNotOpen;
    }
    cam.active |= mask & 7;
    if (cam.active && !cam.running) {
        cam.running = 1;
        start_thread(stream_loop, NULL);
    }
    pthread_mutex_unlock(&g_lock);
    report_logger(env, "stream start", mask);
    return KOk;
}

JNIEXPORT jint FN(nativeCaptureStop)(JNIEnv *env, jclass c, jint mask) {
    pthread_mutex_lock(&g_lock);
    cam.active &= ~mask;
    pthread_mutex_unlock(&g_lock);
    report_logger(env, "stream stop", mask);
    return KOk;
}

static jint set_mode(int mode) {
    pthread_mutex_lock(&g_lock);
    if (cam.open)
        cam.mode = mode;
    pthread_mutex_unlock(&g_lock);
    return when_open();
}

JNIEXPORT jint FN(nativeScanFaceMode)(JNIEnv *env, jclass c) {
    return set_mode(MODE_FACE);
}

JNIEXPORT jint FN(nativeScanCodeMode)(JNIEnv *env, jclass c) {
    return set_mode(MODE_CODE);
}

JNIEXPORT jint FN(nativeScanPalmMode)(JNIEnv *env, jclass c) {
    return set_mode(MODE_PALM);
}

JNIEXPORT jint FN(nativeSetAeMode)(JNIEnv *env, jclass c, jint mode) {
    if (mode < 0 || mode >= AE_MODE_COUNT)
        return KInvalidArguments;
    cam.ae_mode = mode;
    return KOk;
}

JNIEXPORT jint FN(nativeSetFaceArea)(JNIEnv *env, jclass c, jobject area) {
    if (!area)
        return KInvalidArguments;
    const char *names[4] = {"sx", "sy", "w", "h"};
    pthread_mutex_lock(&g_lock);
    for (int k = 0; k < 4; k++)
        cam.face[k] = int_field(env, area, names[k]);
    pthread_mutex_unlock(&g_lock);
    return KOk;
}

JNIEXPORT jint FN(nativeConfigSet)(JNIEnv *env, jclass c, jstring key, jstring value) {
    if (!key)
        return KInvalidArguments;
    char k[64];
    copy_jstring(env, key, k, sizeof(k));
    int i = 0;
    while (i < cam.config_count && strcmp(cam.config[i][0], k) != 0)
        i++;
    if (i == CONFIG_MAX)
        return KFailedAllocateMemory;
    if (i == cam.config_count)
        cam.config_count++;
    strcpy(cam.config[i][0], k);
    copy_jstring(env, value, cam.config[i][1], sizeof(cam.config[i][1]));
    return KOk;
}

JNIEXPORT jint FN(nativeGetCameraTemp)(JNIEnv *env, jclass c, jint type) {
    if (type < 1 || type > 3) /* param/TemperatureType */
        return KInvalidArguments;
    static const int idle[4] = {0, 38, 45, 52};
    return idle[type] + (cam.active ? 6 : 0);
}

JNIEXPORT jint FN(nativeOpenIrAeCheck)(JNIEnv *env, jclass c) {
    cam.ir_ae_check = 1;
    return KOk;
}

JNIEXPORT jint FN(nativeCloseIrAeCheck)(JNIEnv *env, jclass c) {
    cam.ir_ae_check = 0;
    return KOk;
}

JNIEXPORT jint FN(nativeOpenColorSign)(JNIEnv *env, jclass c) {
    cam.color_sign = 1;
    return KOk;
}

JNIEXPORT jint FN(nativeCloseColorSign)(JNIEnv *env, jclass c) {
    cam.color_sign = 0;
    return KOk;
}

/* rows*cols 16-bit little-endian depths in, rows*cols*3 RGB bytes out: blue at min, green at
 * mid, red at max, clamped beyond; 0 (no depth) is black. */
JNIEXPORT jbyteArray FN(nativeDrawDepthMapInColor)(JNIEnv *env, jclass c, jint rows, jint cols,
                                                   jint min, jint mid, jint max, jbyteArray depth) {
    int n;
    if (!depth || rows <= 0 || cols <= 0 || (*env)->GetArrayLength(env, depth) < rows * cols * 2)
        return NULL;
    unsigned char *in = get_bytes(env, depth, &n), *out = calloc(rows * cols, 3);
    for (int i = 0; i < rows * cols; i++) {
        int d = in[i * 2] | in[i * 2 + 1] << 8, t;
        if (d == 0)
            continue;
        if (d <= mid) {
            t = d <= min ? 0 : (d - min) * 255 / (mid - min);
            out[i * 3 + 1] = t;
            out[i * 3 + 2] = 255 - t;
        } else {
            t = d >= max ? 255 : (d - mid) * 255 / (max - mid);
            out[i * 3] = t;
            out[i * 3 + 1] = 255 - t;
        }
    }
    jbyteArray result = new_bytes(env, out, rows * cols * 3);
    free(in);
    free(out);
    return result;
}

/* ---- secure element ---- */

JNIEXPORT jint FN(nativeGetSeSerialNumber)(JNIEnv *env, jclass c, jobject result) {
    char sn[160];
    snprintf(sn, sizeof(sn), "SE%s", cam.serial);
    set_string(env, result, "setSn", sn);
    return 1; /* the SE's own SN */
}

JNIEXPORT jint FN(nativeGetSeSdkVersion)(JNIEnv *env, jclass c, jobject result) {
    set_string(env, result, "setSdkVersion", "SE_SDK_1.2.0");
    return KOk;
}

JNIEXPORT jint FN(nativeGetSeCosType)(JNIEnv *env, jclass c, jobject result) {
    set_string(env, result, "setCosType", "SE_COS_V3");
    return KOk;
}

JNIEXPORT jint FN(nativeGetSeFwVersion)(JNIEnv *env, jclass c, jobject result) {
    set_string(env, result, "setFwVersion", "SE_FW_2.0.5");
    return KOk;
}

JNIEXPORT jint FN(nativeGetSeFwRunMode)(JNIEnv *env, jclass c, jobject result) {
    set_int(env, result, "setRunMode", 0);
    return KOk;
}

JNIEXPORT jint FN(nativeGetDisassemblyStatus)(JNIEnv *env, jclass c, jobject result) {
    set_int(env, result, "setStatus", 0);
    return KOk;
}

JNIEXPORT jint FN(nativeSetSeTimeStamp)(JNIEnv *env, jclass c, jlong stamp) {
    cam.se_time = stamp;
    cam.se_set_at = now_ms();
    return KOk;
}

JNIEXPORT jint FN(nativeGetSeCurrentTimeStamp)(JNIEnv *env, jclass c, jobject result) {
    jvalue v = {.j = cam.se_time + (now_ms() - cam.se_set_at) / 1000};
    set_value(env, result, "setTimeStamp", "(J)V", v);
    return KOk;
}

JNIEXPORT jint FN(nativeGetUnlockCommand)(JNIEnv *env, jclass c, jobject result) {
    unsigned char command[16];
    random_bytes(command, sizeof(command));
    set_bytes(env, result, "setUnlockResult", command, sizeof(command));
    cam.unlock_issued = 1;
    return KOk;
}

JNIEXPORT jint FN(nativeUnlockSe)(JNIEnv *env, jclass c, jbyteArray command, jint size) {
    return cam.unlock_issued ? KOk : KInvalidArguments;
}

JNIEXPORT jint FN(nativeWriteSeConfig)(JNIEnv *env, jclass c, jbyteArray data, jint size) {
    free(cam.se_config);
    cam.se_config = get_bytes(env, data, &cam.se_config_len);
    return KOk;
}

JNIEXPORT jint FN(nativeGetConfigSm3HashValue)(JNIEnv *env, jclass c, jobject result) {
    unsigned char d[32];
    digest(cam.se_config, cam.se_config_len, d);
    set_bytes(env, result, "setSeHash", d, sizeof(d));
    return 0; /* the hash of the config in the SE */
}

JNIEXPORT jint FN(nativeGetInspectRequestParam)(JNIEnv *env, jclass c, jobject result) {
    unsigned char nonce[8];
    char text[64];
    random_bytes(nonce, sizeof(nonce));
    int len = snprintf(text, sizeof(text), "INSPECT:");
    for (int i = 0; i < 8; i++)
        len += snprintf(text + len, sizeof(text) - len, "%02x", nonce[i]);
    set_string(env, result, "setSeInspect", text);
    return KOk;
}

JNIEXPORT jint FN(nativeComputePartAuthSign)(JNIEnv *env, jclass c, jbyteArray payload, jint size,
                                             jobject result) {
    int n, s = strlen(cam.serial);
    unsigned char *p = get_bytes(env, payload, &n), *buf = malloc(s + n + 1), d[32];
    memcpy(buf, cam.serial, s);
    memcpy(buf + s, p, n);
    digest(buf, s + n, d);
    set_bytes(env, result, "setSign", d, sizeof(d));
    free(p);
    free(buf);
    return KOk;
}

/* ---- part 2 only ---- */

JNIEXPORT void FN(nativeSetLoggerListener)(JNIEnv *env, jclass c, jobject listener) {
    jmethodID m = NULL;
    if (listener) {
        jclass cls = (*env)->GetObjectClass(env, listener);
        m = (*env)->GetMethodID(env, cls, "onLogger", "(Ljava/lang/String;J)V");
        (*env)->DeleteLocalRef(env, cls);
    }
    pthread_mutex_lock(&g_lock);
    cam.logger_listener = replace_ref(env, cam.logger_listener, listener);
    cam.on_logger = m;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void FN(nativeSetItoListener)(JNIEnv *env, jclass c, jobject listener) {
    cam.ito_listener = replace_ref(env, cam.ito_listener, listener);
    if (!listener)
        return;
    char json[256];
    snprintf(json, sizeof(json), "{\"event\":\"ito_check\",\"serial\":\"%s\",\"ito\":\"normal\"}",
             cam.serial);
    jclass cls = (*env)->GetObjectClass(env, listener);
    jstring s = (*env)->NewStringUTF(env, json);
    (*env)->CallVoidMethod(env, listener,
            (*env)->GetMethodID(env, cls, "onLogger", "(Ljava/lang/String;I)V"), s, 0);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jint FN(nativeGetDoeStatus)(JNIEnv *env, jclass c) {
    return 0; /* intact */
}

JNIEXPORT jint FN(nativeGetDeviceDebugInfo)(JNIEnv *env, jclass c, jobject info) {
    set_int(env, info, "setDoeBroken", 0);
    set_int(env, info, "setItoSupport", 1);
    set_int(env, info, "setCrashCount", 0);
    set_int(env, info, "setWdtCount", 0);
    set_int(env, info, "setHardresetCount", cam.hard_resets);
    set_int(env, info, "setBootTotal", cam.boots);
    set_string(env, info, "setCrashTime", "");
    return KOk;
}

JNIEXPORT jint FN(nativeSetLaserDriver)(JNIEnv *env, jclass c, jint value) {
    cam.laser = value;
    return KOk;
}
