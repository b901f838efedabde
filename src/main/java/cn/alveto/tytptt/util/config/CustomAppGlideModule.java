package cn.alveto.tytptt.util.config;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

//Generated基类，CustomAppGlideModule实现自AppGlideModule。
//这个设置是可选的，但是常用的
@GlideModule
public final class CustomAppGlideModule extends AppGlideModule { }
