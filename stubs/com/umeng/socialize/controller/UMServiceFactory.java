// Stand-in for the Umeng share SDK's factory. postShare keeps what was posted in the entity, then
// tells the listeners it started and completed (200); nothing leaves the device.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new Service();
            services.put(descriptor, service);
        }
        return service;
    }

    private static class Service implements UMSocialService {
        final SocializeEntity entity = new SocializeEntity();
        final SocializeConfig config = new SocializeConfig();
        final Set<SnsPostListener> listeners = new LinkedHashSet<>();
        Object media;

        public void setShareMedia(Object media) {
            this.media = media;
        }

        /**
         * Both loops run on the caller's thread, so onComplete has already come back with 200 when
         * postShare returns; the real SDK sends the share over the network and reports later.
         */
        public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
            Set<SnsPostListener> all = new LinkedHashSet<>(listeners);
            all.add(listener);
            for (SnsPostListener l : all) l.onStart();
            entity.posted.add(media);
            for (SnsPostListener l : all) l.onComplete(platform, 200, entity);
        }

        public void registerListener(SnsPostListener listener) {
            listeners.add(listener);
        }

        public SocializeConfig getConfig() {
            return config;
        }
    }
}
