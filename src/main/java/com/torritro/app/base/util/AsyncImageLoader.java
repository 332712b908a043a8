package com.torritro.app.base.util;

/**
 * The image loader that ApplicationEx keeps as a single shared instance
 * (ApplicationEx.GetAsyncImageLoader()). No file loads images through it yet, so it holds no
 * members.
 */
public class AsyncImageLoader {
}
