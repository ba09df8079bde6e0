// Stand-in for android.arch.lifecycle.ViewModelStoreOwner (Android Architecture Components), which is
// not served here. The support library's FragmentActivity implements it, so it must exist for javac and
// for Glide 3 to load FragmentActivity; nothing in the app calls through it.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
}
