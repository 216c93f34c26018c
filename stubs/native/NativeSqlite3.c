/*
 * Stand-in for the native library libNativeSqlite3.so that com.milerel.kclientlibv50.NativeSqlite3
 * loads (an encrypting SQLite on the device; no copy of it is in the tree). This one is plain
 * SQLite (Debian's libsqlite3), written from the Java callers (CDataBaseConnection,
 * CDataBaseRecordset): there is no key, so the key calls leave the file plain and answer SQLITE_OK.
 * Handles (database, get_table result, error text, backup) travel as jlong pointers.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sqlite3.h>

#define P(x) ((void *)(intptr_t)(x))
#define J(x) ((jlong)(intptr_t)(x))
#define FN(name) JNICALL Java_com_milerel_kclientlibv50_NativeSqlite3_##name

/* Java String (UTF-16) -> malloc'd UTF-8 */
static char *utf8(JNIEnv *env, jstring s)
{
    if (s == NULL) return NULL;
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *c = (*env)->GetStringChars(env, s, NULL);
    char *out = malloc((size_t)n * 3 + 1), *o = out;
    for (jsize i = 0; i < n; i++) {
        unsigned int u = c[i];
        if (u >= 0xD800 && u < 0xDC00 && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] < 0xE000)
            u = 0x10000 + ((u - 0xD800) << 10) + (c[++i] - 0xDC00);
        if (u < 0x80) *o++ = (char)u;
        else if (u < 0x800) { *o++ = (char)(0xC0 | u >> 6); *o++ = (char)(0x80 | (u & 0x3F)); }
        else if (u < 0x10000) { *o++ = (char)(0xE0 | u >> 12); *o++ = (char)(0x80 | (u >> 6 & 0x3F)); *o++ = (char)(0x80 | (u & 0x3F)); }
        else { *o++ = (char)(0xF0 | u >> 18); *o++ = (char)(0x80 | (u >> 12 & 0x3F)); *o++ = (char)(0x80 | (u >> 6 & 0x3F)); *o++ = (char)(0x80 | (u & 0x3F)); }
    }
    *o = 0;
    (*env)->ReleaseStringChars(env, s, c);
    return out;
}

/* UTF-8 -> Java String (NewStringUTF would take modified UTF-8 only) */
static jstring jstr(JNIEnv *env, const char *s)
{
    if (s == NULL) return NULL;
    size_t n = strlen(s), k = 0;
    jchar *b = malloc((n + 1) * sizeof(jchar));
    for (size_t i = 0; i < n;) {
        unsigned char c = (unsigned char)s[i];
        unsigned int u; int more;
        if (c < 0x80) { u = c; more = 0; }
        else if (c >= 0xF0) { u = c & 0x07; more = 3; }
        else if (c >= 0xE0) { u = c & 0x0F; more = 2; }
        else if (c >= 0xC0) { u = c & 0x1F; more = 1; }
        else { u = 0xFFFD; more = 0; }
        i++;
        while (more-- > 0 && i < n) u = u << 6 | ((unsigned char)s[i++] & 0x3F);
        if (u >= 0x10000) { u -= 0x10000; b[k++] = (jchar)(0xD800 + (u >> 10)); b[k++] = (jchar)(0xDC00 + (u & 0x3FF)); }
        else b[k++] = (jchar)u;
    }
    jstring r = (*env)->NewString(env, b, (jsize)k);
    free(b);
    return r;
}

static void setLong(JNIEnv *env, jlongArray a, jlong v) { if (a != NULL) (*env)->SetLongArrayRegion(env, a, 0, 1, &v); }
static void setInt(JNIEnv *env, jintArray a, jint v) { if (a != NULL) (*env)->SetIntArrayRegion(env, a, 0, 1, &v); }

JNIEXPORT jint FN(sqlite3Open)(JNIEnv *env, jclass c, jstring fileName, jlongArray ref)
{
    sqlite3 *db = NULL;
    char *f = utf8(env, fileName);
    int rc = sqlite3_open(f, &db);
    free(f);
    setLong(env, ref, J(db));
    return rc;
}

JNIEXPORT jint FN(sqlite3Close)(JNIEnv *env, jclass c, jlong db) { return sqlite3_close_v2(P(db)); }

/* no key: the file stays plain */
JNIEXPORT jint FN(sqlite3Key)(JNIEnv *env, jclass c, jlong db, jstring key) { return SQLITE_OK; }
JNIEXPORT jint FN(sqlite3KeyPrj)(JNIEnv *env, jclass c, jlong db) { return SQLITE_OK; }
JNIEXPORT jint FN(sqlite3Rekey)(JNIEnv *env, jclass c, jlong db, jstring key) { return SQLITE_OK; }
JNIEXPORT jint FN(sqlite3RekeyV2)(JNIEnv *env, jclass c, jlong db, jstring oldKey, jstring newKey) { return SQLITE_OK; }

JNIEXPORT jint FN(sqlite3BusyTimeout)(JNIEnv *env, jclass c, jlong db, jint ms) { return sqlite3_busy_timeout(P(db), ms); }

/* called with the error text pointer that sqlite3Exec / sqlite3GetTable returned */
JNIEXPORT jstring FN(GetErrorMsg)(JNIEnv *env, jclass c, jlong err) { return jstr(env, err ? (const char *)P(err) : ""); }

JNIEXPORT jstring FN(sqlite3MyField1)(JNIEnv *env, jclass c, jint status) { return jstr(env, sqlite3_errstr(status)); }

/* the code's SQL calls no function of its own: nothing to register */
JNIEXPORT jboolean FN(RegisterUserFunctions)(JNIEnv *env, jclass c, jlong db) { return JNI_TRUE; }

JNIEXPORT jint FN(sqlite3Exec)(JNIEnv *env, jclass c, jlong db, jstring sql, jlongArray errRef)
{
    char *err = NULL, *s = utf8(env, sql);
    int rc = sqlite3_exec(P(db), s, NULL, NULL, &err);
    free(s);
    setLong(env, errRef, J(err));
    return rc;
}

/* out-arrays in the order CDataBaseRecordset passes them: result table, rows, columns, error text */
JNIEXPORT jint FN(sqlite3GetTable)(JNIEnv *env, jclass c, jlong db, jstring sql, jlongArray resultRef,
                                   jintArray numRows, jintArray numCols, jlongArray errRef)
{
    char **res = NULL, *err = NULL, *s = utf8(env, sql);
    int rows = 0, cols = 0;
    int rc = sqlite3_get_table(P(db), s, &res, &rows, &cols, &err);
    free(s);
    setLong(env, resultRef, J(res));
    setInt(env, numRows, rows);
    setInt(env, numCols, cols);
    setLong(env, errRef, J(err));
    return rc;
}

JNIEXPORT jint FN(sqlite3FreeTable)(JNIEnv *env, jclass c, jlong res) { sqlite3_free_table(P(res)); return 0; }
JNIEXPORT jint FN(sqlite3Free)(JNIEnv *env, jclass c, jlong p) { sqlite3_free(P(p)); return 0; }

/* row 0 holds the column names; mode is the column count of the table */
JNIEXPORT jstring FN(GetRowString)(JNIEnv *env, jclass c, jlong res, jint row, jint col, jint cols)
{
    if (res == 0) return NULL;
    return jstr(env, ((char **)P(res))[(long)row * cols + col]);
}

JNIEXPORT jlong FN(sqlite3BackupInit)(JNIEnv *env, jclass c, jlong dst, jstring dstName, jlong src, jstring srcName)
{
    char *d = utf8(env, dstName), *s = utf8(env, srcName);
    sqlite3_backup *b = sqlite3_backup_init(P(dst), d, P(src), s);
    free(d); free(s);
    return J(b);
}

JNIEXPORT jint FN(sqlite3BackupStep)(JNIEnv *env, jclass c, jlong b, jint pages) { return sqlite3_backup_step(P(b), pages); }
JNIEXPORT jint FN(sqlite3BackupFinish)(JNIEnv *env, jclass c, jlong b) { return sqlite3_backup_finish(P(b)); }
JNIEXPORT jint FN(sqlite3BackupRemaining)(JNIEnv *env, jclass c, jlong b) { return sqlite3_backup_remaining(P(b)); }
JNIEXPORT jint FN(sqlite3BackupPagecount)(JNIEnv *env, jclass c, jlong b) { return sqlite3_backup_pagecount(P(b)); }
