/*
 * Marks the onboarding activity as the splash screen's next destination.
 */
package de.lanrotec.services.splash

object ONBOARDING : NextScreen()
