/*
 * Destination chosen by the splash view model; being sealed, subclasses stay in this package and
 * module.
 */
package de.lanrotec.services.splash

sealed class NextScreen
