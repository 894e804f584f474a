/*
 * Lists four device size values: small, normal, large and unknown.
 */
package de.lanrotec.services.common

enum class deviceSize {
    small,
    normal,
    large,
    unknown;
}
