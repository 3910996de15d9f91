package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import party.extras.cobblemon.client.MoveSwapCategoryTracker;

/** Party Extras' categorised move swap list: separator rows are skipped while its tracker is active. */
class PartyExtrasCompatTest {
    @Test
    void separatorsAreSkippedWhileTheTrackerIsActive() {
        MoveSwapCategoryTracker.track(List.of(2, 3));
        assertEquals(4, PartyExtrasCompat.findNextValidIndex(1, 5));
        assertEquals(1, PartyExtrasCompat.findPrevValidIndex(4));

        MoveSwapCategoryTracker.clear();
        assertEquals(2, PartyExtrasCompat.findNextValidIndex(1, 5));
    }
}
