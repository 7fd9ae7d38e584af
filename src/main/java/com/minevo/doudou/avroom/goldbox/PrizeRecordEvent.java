/*
 * Empty marker event; PrizeRecordListFragment reloads its first page when one arrives on RxBus.
 */
package com.minevo.doudou.avroom.goldbox;

public class PrizeRecordEvent {
}
