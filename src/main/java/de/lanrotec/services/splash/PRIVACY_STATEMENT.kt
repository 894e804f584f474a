/*
 * Marks the privacy statement, opened with user confirmation, as next destination.
 */
package de.lanrotec.services.splash

object PRIVACY_STATEMENT : NextScreen()
