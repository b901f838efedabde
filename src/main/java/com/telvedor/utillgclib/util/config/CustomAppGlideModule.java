/*
 * Declares an empty AppGlideModule subclass that adds no Glide options or registry changes.
 */
package com.telvedor.utillgclib.util.config;

import com.bumptech.glide.module.AppGlideModule;

public final class CustomAppGlideModule extends AppGlideModule {
}
