package com.privozo.zombies;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {

    @Test
    public void gameStartsAndSdkInitReachesTheGame() {
        startGame();
        assertTrue(logged("初始化成功"));
    }
}
