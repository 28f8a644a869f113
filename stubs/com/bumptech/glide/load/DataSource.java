// Stand-in for Glide's DataSource: where a resource came from (always local here).
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL
}
