/*
 * Stand-in for the native "videokit" library (libvideokit.so), which on a phone links ffmpeg into
 * the app. Here it runs Debian's /usr/bin/ffmpeg with the arguments that Videokit.run() gets
 * (args[0] is "ffmpeg") and answers whether ffmpeg exited with status 0.
 * The app's commands are written for an ffmpeg that does not turn rotated videos upright by itself
 * (they add transpose only for containers that cannot carry the rotation), so each input is read
 * with -noautorotate, which also keeps the rotation in mp4/mov/3gp outputs.
 * ffmpeg's output goes to the file named by $VIDEOKIT_LOG (appended), else to /dev/null.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>

JNIEXPORT jboolean JNICALL Java_com_dorsalia_ffmpeg_Videokit_run(JNIEnv *env, jobject self, jobjectArray args)
{
    jsize n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(2 * n + 1, sizeof(char *));
    jsize m = 0;
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
        if (i > 0 && strcmp(c, "-i") == 0)
            argv[m++] = strdup("-noautorotate");
        argv[m++] = strdup(c);
        if (s) {
            (*env)->ReleaseStringUTFChars(env, s, c);
            (*env)->DeleteLocalRef(env, s);
        }
    }
    pid_t pid = fork();
    if (pid == 0) {
        const char *log = getenv("VIDEOKIT_LOG");
        int in = open("/dev/null", O_RDONLY);
        int out = log && *log ? open(log, O_WRONLY | O_CREAT | O_APPEND, 0644) : -1;
        if (out < 0)
            out = open("/dev/null", O_WRONLY);
        dup2(in, 0);
        dup2(out, 1);
        dup2(out, 2);
        execv("/usr/bin/ffmpeg", argv);
        _exit(127);
    }
    int status = -1;
    while (pid > 0 && waitpid(pid, &status, 0) < 0 && errno == EINTR) {
    }
    for (jsize i = 0; i < m; i++)
        free(argv[i]);
    free(argv);
    return pid > 0 && WIFEXITED(status) && WEXITSTATUS(status) == 0 ? JNI_TRUE : JNI_FALSE;
}
