/*
 * Drives one Ball frame by frame through update and checks its flight, bounces, spin, goal timing
 * and the contact rules with players. setUp fixes frameDelta at 25 and gives GameState a loaded
 * SoundManager, since the ball plays sounds. Angles here use 1280000 as a full turn.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.talbera.android.psdx.app.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BallTest {
    /**
     * An eighth of the 1280000 full turn.
     */
    private static final int EIGHTH = 160000;
    private Ball ball;

    @Before
    public void setUp() {
        GameState.frameDelta = 25;
        GameState.sound = new SoundManager(RuntimeEnvironment.getApplication(), 19);
        GameState.sound.loadAll();
        ball = new Ball();
    }

    /** Flies until the first bounce relaunches the ball. */
    private void flyToTheGround(int speed) {
        // A bounce shows as a change of speed; 200 frames bound the loop if none comes.
        for (int frame = 0; frame < 200 && ball.speed == speed; frame++) {
            ball.update();
        }
    }

    @Test
    public void launchedBallRisesAndBouncesNearItsLandingPoint() throws Exception {
        ball.launch(0, EIGHTH, 5000);
        assertEquals(1, ball.state);
        int landingX = ball.posX2;
        // 3535 is about 5000 times cos 45°, the x step a frame at an eighth turn, so the landing
        // point is checked to within one frame.
        assertEquals(444000 + 3535 * 28, landingX, 3535);
        assertEquals(landingX - 10000, ball.shadowX);
        // Ten frames of 25 are 250, so the height predicted for 250 must equal posZ after ten
        // updates.
        int predicted = ball.getHeightAt(250);
        for (int i = 0; i < 10; i++) ball.update();
        assertEquals(predicted, ball.posZ);

        flyToTheGround(5000);
        assertEquals(landingX, ball.posX, 3535 * 2);
        // The first bounce takes 5000 down to 4000 and plays sound rpsd + 4.
        assertEquals(4000, ball.speed);
        assertTrue(Host.sounds(GameState.sound).wasResourcePlayed(R.raw.rpsd + 4));
    }

    @Test
    public void bounceIsCappedAndBoundTypesTurnTheAngle() {
        ball.launch(0, EIGHTH, 10000);
        flyToTheGround(10000);
        // At 10000 the bounce leaves 7000.
        assertEquals(7000, ball.speed);

        // The angle each SPIN_OFFSET value 0 to 4 gives ball type 6 after a bounce; value 1 turns
        // either way, so its entry goes unused.
        int[] turned = {0, -1, 1280000 - 320000, 320000, 640000};
        ball.setType(6);
        for (int type = 0; type <= 4; type++) {
            Ball.SPIN_OFFSET[6] = type;
            ball.reset(false);
            ball.launch(0, EIGHTH, 5000);
            flyToTheGround(5000);
            if (type == 1) {
                assertTrue(ball.angle == EIGHTH || ball.angle == 1280000 - EIGHTH);
            } else {
                assertEquals(turned[type], ball.angle);
            }
        }
        // SPIN_OFFSET is static; restoring entry 6 keeps later tests from seeing the changed
        // value.
        Ball.SPIN_OFFSET[6] = 0;
    }

    @Test
    public void slowBallStopsAndDropsItsPossessor() {
        ball.possessor = new Player();
        // 400 is slow enough that one update stops the ball, drops its possessor and returns state
        // to 0.
        ball.launch(0, 0, 400);
        ball.update();
        assertEquals(0, ball.speed);
        assertNull(ball.possessor);
        assertEquals(0, ball.state);
    }

    @Test
    public void spinCurlsTheLandingPointEachWay() {
        Player kicker = new Player();
        ball.launch(0, EIGHTH, 5000);
        int straightY = ball.posY2;
        // Spin 1 curls the landing point to a smaller y and sets the angle 3000 short of a full
        // turn. The ball is relaunched before spin 0 so both start from the straight flight.
        ball.applySpin(1, kicker);
        assertTrue(ball.posY2 < straightY);
        assertEquals(1280000 - 3000, ball.angle);
        ball.launch(0, EIGHTH, 5000);
        ball.applySpin(0, kicker);
        assertTrue(ball.posY2 > straightY);
        assertEquals(3000, ball.angle);
    }

    @Test
    public void timeToGoalForEachSide() {
        Team team = new Team();
        ball.launch(320000, 0, 5000);
        // Whole frames at 5000 a frame, times 25: 38000 / 5000 is 7, giving 175; for side 1,
        // 1214000 / 5000 is 242, giving 6050.
        assertEquals(38000 / 5000 * 25, ball.timeToGoal(team));
        team.side = 1;
        assertEquals((1334000 - 120000) / 5000 * 25, ball.timeToGoal(team));
        ball.launch(0, 0, 5000);
        // Launched with 0 the ball never reaches side 1's line, which gives -1.
        assertEquals(-1, ball.timeToGoal(team));
    }

    private Player atTheBall() {
        Player player = new Player();
        player.setPosition(ball.posX, ball.posY, 0);
        return player;
    }

    @Test
    public void contactGivesThePlayerTheBall() {
        Player player = atTheBall();
        ball.onCollide(player);
        // The first touch gives contact 1 and links ball and player both ways; the next touch by
        // the same player moves it to 2.
        assertEquals(1, ball.contactState);
        assertSame(player, ball.possessor);
        assertSame(player, ball.target);
        assertSame(ball, player.carriedBall);
        ball.onCollide(player);
        assertEquals(2, ball.contactState);

        Player other = atTheBall();
        ball.onCollide(other);
        // Another player's touch makes the first the previous target; two touches by the first
        // swap them back.
        assertSame(player, ball.previousTarget);
        ball.onCollide(player);
        ball.onCollide(player);
        assertSame(player, ball.target);
        assertSame(other, ball.previousTarget);

        // Moving 20000 away takes the player out of contact, which resets the state to 0.
        player.posX += 20000;
        ball.onCollide(player);
        assertEquals(0, ball.contactState);
    }

    @Test
    public void cooldownStateSixAndOtherObjectsDoNotTakeTheBall() {
        Player cooling = atTheBall();
        cooling.touchCooldown = 3;
        // A player still cooling down gets no contact at all.
        ball.onCollide(cooling);
        assertEquals(0, ball.contactState);
        assertNull(ball.possessor);

        Player down = atTheBall();
        down.state = 6;
        // A player in state 6 counts as contact but cannot take the ball.
        ball.onCollide(down);
        assertEquals(1, ball.contactState);
        assertNull(ball.possessor);

        ball.contactState = 2;
        // Contact with anything but a player clears contactState.
        ball.onCollide(new Crowd(0));
        assertEquals(0, ball.contactState);
    }

    @Test
    public void onlyLastTouchOrAHumanBallReacts() {
        Player first = atTheBall();
        Player second = atTheBall();
        ball.lastTouch = first;
        // With lastTouch set, only that player can take the ball.
        ball.onCollide(second);
        assertNull(ball.possessor);
        ball.onCollide(first);
        assertSame(first, ball.possessor);

        ball.reset(true);
        // After reset(true), even a player at the ball does not take it.
        ball.onCollide(second);
        assertNull(ball.possessor);
    }

    @Test
    public void targetKeepsThePreviousOne() {
        Player first = new Player();
        Player second = new Player();
        ball.setTarget(first);
        ball.setTarget(second);
        // Setting the same target again leaves previousTarget as it was.
        ball.setTarget(second);
        assertSame(first, ball.previousTarget);
        // Neither a null target nor reset(false) clears previousTarget.
        ball.setTarget(null);
        assertNull(ball.target);
        assertSame(first, ball.previousTarget);
        ball.reset(false);
        assertSame(first, ball.previousTarget);
    }
}
