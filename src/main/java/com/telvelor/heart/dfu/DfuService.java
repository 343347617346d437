/*
 * Runs firmware updates entirely through the inherited DfuBaseService behaviour.
 */
package com.telvelor.heart.dfu;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
}
