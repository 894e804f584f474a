/*
 * Marks the main activity as the splash screen's next destination.
 */
package de.lanrotec.services.splash

object MAIN : NextScreen()
