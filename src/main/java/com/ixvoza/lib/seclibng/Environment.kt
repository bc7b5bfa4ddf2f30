package com.ixvoza.lib.seclibng

/**
 * The backend a SecLib instance talks to. RetrofitBuilder maps each value to its home doc URL.
 */
enum class Environment {
    GCP_PROD, GCP_PRE, GCP_TEST
}
