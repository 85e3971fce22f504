/* Stand-in for the game's native library (the Cocos2d-x game and its Firebase C++ start-up are not
 * rebuilt here): it gives CookieActivity the native method it calls. */
#include <jni.h>

JNIEXPORT void JNICALL Java_it_galsatia_cookieclickers_CookieActivity_initFirebase(JNIEnv *env, jobject activity)
{
}
