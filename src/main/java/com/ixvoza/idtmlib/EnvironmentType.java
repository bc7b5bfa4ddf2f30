package com.ixvoza.idtmlib;

/**
 * The backend the library talks to. Environment turns it into the server and ID Gateway addresses.
 */
public enum EnvironmentType {
    PRODUCTION,
    PREPRODUCTION
}
