// Stand-in for Glide's Target: what a load is delivered to.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
