/*
 * Stand-in for the native "openvpn" library (libopenvpn.so) that
 * com.module.openvpn.core.OpenVPNThread loads. It builds no tunnel and moves no traffic.
 *
 * startOpenVpn reads the remotes of the --config file, writes its log to logFd in the format
 * OpenVPNThread parses ("<sec>.<usec> <hex flags> <message>"), and reports the connection the
 * way openvpn reports it to its controller (">STATE:<time>,<state>,<description>,<local ip>,
 * <remote ip>" and ">BYTECOUNT:<in>,<out>" every 2 seconds). The start-up lines are written
 * before it returns; a thread then reports byte counts until stopProcess, writes the EXITING
 * state and ends, which lets waitOpenVpn return. A config without a remote ends at once.
 */
#include <jni.h>
#include <pthread.h>
#include <signal.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define MAX_PROCESSES 16
#define BYTECOUNT_INTERVAL 2

/* openvpn's log flags: the low 4 bits are the verbosity */
#define M_FATAL 0x10
#define M_NONFATAL 0x20

struct process {
    int id; /* 0 = free slot */
    int fd;
    int stop;
    pthread_t thread;
};

static struct process processes[MAX_PROCESSES];
static int next_id = 1;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;

static void log_line(int fd, int flags, const char *fmt, ...) {
    char msg[768], line[900];
    struct timeval now;
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    gettimeofday(&now, NULL);
    int n = snprintf(line, sizeof line, "%ld.%06ld %x %s\n", (long) now.tv_sec, (long) now.tv_usec, flags, msg);
    if (n > (int) sizeof line - 1)
        n = sizeof line - 1;
    if (write(fd, line, n) < 0) {
        /* the reader is gone; nothing more to report */
    }
}

static void log_state(int fd, const char *state, const char *desc, const char *remote) {
    log_line(fd, 1, ">STATE:%ld,%s,%s,,%s", (long) time(NULL), state, desc, remote);
}

static struct process *find(int id) {
    for (int i = 0; i < MAX_PROCESSES; i++)
        if (id > 0 && processes[i].id == id)
            return &processes[i];
    return NULL;
}

static void *run(void *arg) {
    struct process *p = arg;
    sigset_t pipe_signal;
    sigemptyset(&pipe_signal);
    sigaddset(&pipe_signal, SIGPIPE);
    pthread_sigmask(SIG_BLOCK, &pipe_signal, NULL);

    pthread_mutex_lock(&lock);
    while (!p->stop) {
        struct timespec until;
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_sec += BYTECOUNT_INTERVAL;
        if (pthread_cond_timedwait(&changed, &lock, &until) != 0 && !p->stop) {
            pthread_mutex_unlock(&lock);
            log_line(p->fd, 1, ">BYTECOUNT:0,0");
            pthread_mutex_lock(&lock);
        }
    }
    pthread_mutex_unlock(&lock);
    log_line(p->fd, 1, "SIGTERM[hard,] received, process exiting");
    log_state(p->fd, "EXITING", "SIGTERM", "");
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_module_openvpn_core_OpenVPNThread_startOpenVpn(JNIEnv *env, jobject thiz, jobjectArray cmdline, jint logFd) {
    char config[1024] = "";
    jsize argc = (*env)->GetArrayLength(env, cmdline);
    for (jsize i = 0; i + 1 < argc; i++) {
        jstring arg = (*env)->GetObjectArrayElement(env, cmdline, i);
        const char *s = (*env)->GetStringUTFChars(env, arg, NULL);
        if (strcmp(s, "--config") == 0) {
            jstring path = (*env)->GetObjectArrayElement(env, cmdline, i + 1);
            const char *p = (*env)->GetStringUTFChars(env, path, NULL);
            snprintf(config, sizeof config, "%s", p);
            (*env)->ReleaseStringUTFChars(env, path, p);
        }
        (*env)->ReleaseStringUTFChars(env, arg, s);
    }

    pthread_mutex_lock(&lock);
    struct process *p = NULL;
    for (int i = 0; i < MAX_PROCESSES && p == NULL; i++)
        if (processes[i].id == 0)
            p = &processes[i];
    if (p == NULL) {
        pthread_mutex_unlock(&lock);
        log_line(logFd, M_FATAL | 1, "Too many openvpn processes");
        return -1;
    }
    p->id = next_id++;
    p->fd = logFd;
    p->stop = 0;
    pthread_mutex_unlock(&lock);

    log_line(logFd, 1, "OpenVPN stand-in (no tunnel, no traffic), config %s", config);
    /* The first remote line: "remote <host> [<port>] [<proto>]" */
    char host[256] = "", port[32] = "1194", proto[32] = "udp", line[1024];
    FILE *f = config[0] ? fopen(config, "r") : NULL;
    if (f == NULL) {
        log_line(logFd, M_FATAL | 1, "Options error: cannot read config file '%s'", config);
    } else {
        char key[32];
        while (host[0] == '\0' && fgets(line, sizeof line, f) != NULL) {
            if (sscanf(line, "%31s", key) == 1 && strcmp(key, "remote") == 0)
                sscanf(line, "%31s %255s %31s %31s", key, host, port, proto);
        }
        fclose(f);
        if (host[0] == '\0')
            log_line(logFd, M_FATAL | 1, "Options error: no remote in config");
    }
    if (host[0] == '\0') {
        /* Ends at once: the thread sees the stop flag and reports EXITING. */
        p->stop = 1;
    } else {
        log_line(logFd, 1, "Attempting to establish connection with [AF_INET]%s:%s [%s]", host, port, proto);
        log_state(logFd, "WAIT", "", host);
        log_state(logFd, "AUTH", "", host);
        log_state(logFd, "GET_CONFIG", "", host);
        log_line(logFd, 1, "Initialization Sequence Completed");
        log_state(logFd, "CONNECTED", "SUCCESS", host);
        log_line(logFd, 1, ">BYTECOUNT:0,0");
    }
    if (pthread_create(&p->thread, NULL, run, p) != 0) {
        log_line(logFd, M_FATAL | 1, "Cannot start the openvpn thread");
        pthread_mutex_lock(&lock);
        p->id = 0;
        pthread_mutex_unlock(&lock);
        return -1;
    }
    return p->id;
}

JNIEXPORT void JNICALL
Java_com_module_openvpn_core_OpenVPNThread_stopProcess(JNIEnv *env, jobject thiz, jint id) {
    pthread_mutex_lock(&lock);
    struct process *p = find(id);
    if (p != NULL) {
        p->stop = 1;
        pthread_cond_broadcast(&changed);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_module_openvpn_core_OpenVPNThread_waitOpenVpn(JNIEnv *env, jobject thiz, jint id) {
    pthread_mutex_lock(&lock);
    struct process *p = find(id);
    pthread_t thread;
    if (p != NULL)
        thread = p->thread;
    pthread_mutex_unlock(&lock);
    if (p == NULL)
        return;
    pthread_join(thread, NULL);
    pthread_mutex_lock(&lock);
    p->id = 0;
    pthread_mutex_unlock(&lock);
}
