package com.telvelor.heart.ui;

/**
 * Declares no members.
 */
class EmptyMarker2 {
}
