// Stand-in for the image loader's entry point com.b.a.c_2 (an obfuscated Glide facade):
// a thin adapter that hands every call on to the real Glide 3.7.0.
// c_2.a(context).a(resourceId).a(imageView) == Glide.with(context).load(resourceId).into(imageView)
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class c_2 {
    private final RequestManager manager;
    private DrawableTypeRequest<Integer> request;

    private c_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with(context). */
    public static c_2 a(Context context) {
        return new c_2(Glide.with(context));
    }

    /** load(resourceId). */
    public c_2 a(int resourceId) {
        request = manager.load(resourceId);
        return this;
    }

    /** into(imageView). */
    public void a(ImageView imageView) {
        request.into(imageView);
    }
}
