/*
 * getCachePath returns appDir/image_cache. createConfig points Fresco's main disk cache at the
 * same folder by setting appDir as the base and image_cache as the name, so the path matches the
 * cache the pipeline writes. Both read MCApplication.appDir, which is set in the Application's
 * onCreate.
 */
package com.elratia.mortgagecalculator.util;

import android.content.Context;

import com.elratia.mortgagecalculator.MCApplication;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * The image pipeline keeps its disk cache in a folder under the app folder.
 */
public class CacheUtil {

    private static final String CACHE_NAME = "image_cache";

    public static String getCachePath() {
        return MCApplication.appDir + File.separator + CACHE_NAME;
    }

    public static ImagePipelineConfig createConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(MCApplication.appDir))
                .setBaseDirectoryName(CACHE_NAME)
                .build();
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig);
        // This turns off the pipeline's native code through its experimental settings.
        builder.experiment().setNativeCodeDisabled(true);
        return builder.build();
    }
}
