// Stand-in for ShareSDK's Platform: a share target / third-party sign-in of one app (WeChat, QQ,
// ...). Sharing and sign-in need the platform's own client app and servers, which are not here:
// share() and showUser() report onError when the client app is not installed on the device and
// onCancel otherwise; they never make up an account. Callbacks arrive on the main thread.
package cn.sharesdk.framework;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private volatile PlatformActionListener listener;
    private volatile boolean ssoDisabled;

    /** The name this platform is registered under (its NAME constant). */
    public abstract String getName();

    /** Package name of the platform's client app. */
    protected abstract String getClientPackage();

    public PlatformDb getDb() {
        return db;
    }

    /** Keeps a single listener; each call replaces the previous one. */
    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** True when the platform's client app is installed on this device. */
    public boolean isClientValid() {
        Application app = ShareSDK.application();
        if (app == null) {
            return false;
        }
        try {
            app.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** True when a stored authorisation with a token exists. */
    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored and only the stored values are cleared; in ShareSDK, passing
        // true also clears the cookies left by the web sign-in.
        db.removeAccount();
    }

    /** false: sign in through the client app (SSO); true: web sign-in only. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Asks for the signed-in user's profile (signing in first). */
    public void showUser(String account) {
        // account is ignored here; in ShareSDK it names whose profile to fetch, with null meaning
        // the signed-in user, and the profile arrives through onComplete.
        finishWithoutResult(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        if (params == null) {
            final PlatformActionListener l = listener;
            mainHandler.post(() -> {
                if (l != null) {
                    l.onError(this, ACTION_SHARE, new IllegalArgumentException("no share params"));
                }
            });
            return;
        }
        finishWithoutResult(ACTION_SHARE);
    }

    private void finishWithoutResult(final int action) {
        final PlatformActionListener l = listener;
        final boolean installed = isClientValid();
        mainHandler.post(() -> {
            if (l == null) {
                return;
            }
            // With SSO switched off, ShareSDK opens a web sign-in page instead of the client app;
            // this stub has no such page and reports onError.
            if (!installed && ssoDisabled) {
                l.onError(this, action, new IllegalStateException("web sign-in is not available"));
            } else if (!installed) {
                l.onError(this, action, new IllegalStateException(getName() + " client is not installed"));
            } else {
                l.onCancel(this, action);
            }
        });
    }

    /** The content of one share. */
    public static class ShareParams {
        private String text;
        private String title;
        private String imageUrl;
        private String site;
        private String siteUrl;
        private String titleUrl;
        private String url;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSite() {
            return site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
