package elvelio.g;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * The match-three board of aaMainActivity: a 9 x 9 grid indexed [row][column], played by swapping
 * neighbouring gems and drawn as plain shapes. The level data comes from the activity's fields,
 * which startLevel sets before it calls initLevel.
 */
public class GameView extends View {

    static final int SIZE = 9;
    /** Cell contents besides the gem colours 0 to colorCount - 1. */
    static final int EMPTY = -1;
    static final int COIN = 100;
    static final int OBSTACLE = 101;
    /** The pause between the waves of a move, in ms. */
    static final int WAVE_DELAY = 250;
    static final int POINTS_PER_GEM = 60;

    private static final int[] GEM_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF1E88E5, 0xFF8E24AA, 0xFFFAFAFA};
    private static final int[] THEME_COLORS = {0xFF1A237E, 0xFF004D40, 0xFF311B92, 0xFF263238,
            0xFF0D47A1, 0xFF1B5E20, 0xFF4A148C, 0xFF212121};

    /** True once the view knows its size. */
    boolean isReady = false;
    /** True while no level is being played. */
    boolean isLevelOver = true;

    /** A gem colour, COIN, OBSTACLE or EMPTY for each cell. */
    int[][] cells;
    /** The ice layers left on each cell. */
    int[][] ice;
    int score;
    int movesLeft;
    /** Coins of a bonus stage still to come in from the top, and still to be brought down. */
    int coinsToDrop;
    int coinsToCollect;
    /** True while the waves of a move are running. */
    boolean busy;
    int selectedRow = -1;
    int selectedColumn = -1;
    float cellSize;
    float boardLeft;
    float boardTop;
    Random random = new Random();

    private final aaMainActivity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int wave;
    private boolean obstacleRemoved;

    private final Runnable waveTask = new Runnable() {
        @Override
        public void run() {
            nextWave();
        }
    };

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (aaMainActivity) context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One cell of room above and below the board for the score line and the settings mark.
        cellSize = Math.min(w / (float) SIZE, h / (SIZE + 2f));
        boardLeft = (w - SIZE * cellSize) / 2;
        boardTop = (h - SIZE * cellSize) / 2;
        isReady = w > 0 && h > 0;
    }

    /** Lays out the board of the level that the activity's fields describe. */
    void initLevel() {
        removeCallbacks(waveTask);
        cells = new int[SIZE][SIZE];
        ice = new int[SIZE][SIZE];
        int coinsOnBoard = 0;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                ice[r][c] = activity.boardLayout[r][c];
                if (activity.obstacles[r][c] == 1) {
                    cells[r][c] = OBSTACLE;
                } else if (activity.specialTiles[r][c] == 1) {
                    cells[r][c] = COIN;
                    coinsOnBoard++;
                } else {
                    cells[r][c] = EMPTY;
                }
            }
        }
        coinsToCollect = activity.levelType == 4 ? activity.bonusType : 0;
        coinsToDrop = Math.max(0, coinsToCollect - coinsOnBoard);
        fillBoard();
        score = 0;
        movesLeft = activity.movesLimit;
        busy = false;
        selectedRow = -1;
        isLevelOver = false;
    }

    /** Ends the running level. */
    void quitLevel() {
        removeCallbacks(waveTask);
        busy = false;
        selectedRow = -1;
        isLevelOver = true;
    }

    /** Frees what the view holds. */
    void release() {
        quitLevel();
        cells = null;
        ice = null;
    }

    /**
     * Gives every gem cell a new gem, with no line of three, until a swap can make a line; false
     * when no such board comes up, as when obstacles fill the board.
     */
    private boolean fillBoard() {
        for (int attempt = 0; attempt < 100; attempt++) {
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    if (cells[r][c] != COIN && cells[r][c] != OBSTACLE) {
                        int gem;
                        do {
                            gem = random.nextInt(activity.colorCount);
                        } while ((c >= 2 && cells[r][c - 1] == gem && cells[r][c - 2] == gem)
                                || (r >= 2 && cells[r - 1][c] == gem && cells[r - 2][c] == gem));
                        cells[r][c] = gem;
                    }
                }
            }
            if (findMove() != null) {
                return true;
            }
        }
        return false;
    }

    /** A swap {row1, column1, row2, column2} that makes a line, or null when there is none. */
    int[] findMove() {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (c + 1 < SIZE && makesLine(r, c, r, c + 1)) {
                    return new int[]{r, c, r, c + 1};
                }
                if (r + 1 < SIZE && makesLine(r, c, r + 1, c)) {
                    return new int[]{r, c, r + 1, c};
                }
            }
        }
        return null;
    }

    private boolean makesLine(int r1, int c1, int r2, int c2) {
        if (cells[r1][c1] == OBSTACLE || cells[r2][c2] == OBSTACLE) {
            return false;
        }
        swap(r1, c1, r2, c2);
        boolean line = inLine(r1, c1) || inLine(r2, c2);
        swap(r1, c1, r2, c2);
        return line;
    }

    private void swap(int r1, int c1, int r2, int c2) {
        int cell = cells[r1][c1];
        cells[r1][c1] = cells[r2][c2];
        cells[r2][c2] = cell;
    }

    private static boolean isGem(int cell) {
        return cell >= 0 && cell < COIN;
    }

    private boolean inLine(int r, int c) {
        return isGem(cells[r][c]) && (run(r, c, 0, 1) + run(r, c, 0, -1) >= 2
                || run(r, c, 1, 0) + run(r, c, -1, 0) >= 2);
    }

    /** How many cells after (r, c) in the direction (dr, dc) hold the same gem. */
    private int run(int r, int c, int dr, int dc) {
        int n = 0;
        for (int i = 1; r + i * dr >= 0 && r + i * dr < SIZE && c + i * dc >= 0 && c + i * dc < SIZE
                && cells[r + i * dr][c + i * dc] == cells[r][c]; i++) {
            n++;
        }
        return n;
    }

    /** Swaps two neighbours, keeping the swap and spending a move only when it makes a line. */
    private void trySwap(int r1, int c1, int r2, int c2) {
        if (!makesLine(r1, c1, r2, c2)) {
            activity.playSound(2);
            return;
        }
        swap(r1, c1, r2, c2);
        activity.playSound(1);
        movesLeft--;
        wave = 0;
        obstacleRemoved = false;
        busy = true;
        postDelayed(waveTask, WAVE_DELAY);
    }

    /** Clears the lines on the board, or, once none is left, ends the move. */
    private void nextWave() {
        boolean[][] horizontal = new boolean[SIZE][SIZE];
        boolean[][] vertical = new boolean[SIZE][SIZE];
        boolean four = markLines(horizontal, 0, 1) | markLines(vertical, 1, 0);
        boolean tOrL = false;
        boolean obstacleGone = false;
        int removed = 0;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (horizontal[r][c] || vertical[r][c]) {
                    tOrL |= horizontal[r][c] && vertical[r][c];
                    cells[r][c] = EMPTY;
                    removed++;
                    if (ice[r][c] > 0) {
                        ice[r][c]--;
                    }
                    obstacleGone |= clearObstacle(r - 1, c) | clearObstacle(r + 1, c)
                            | clearObstacle(r, c - 1) | clearObstacle(r, c + 1);
                }
            }
        }
        if (removed > 0) {
            activity.playSound(3 + Math.min(wave, 9));
            wave++;
            if (four) {
                activity.playSound(18);
            }
            if (tOrL) {
                activity.playSound(15);
            }
            if (obstacleGone) {
                activity.playSound(23);
                obstacleRemoved = true;
            }
            score += removed * POINTS_PER_GEM * wave;
            collapse();
            postDelayed(waveTask, WAVE_DELAY);
            return;
        }
        if (!obstacleRemoved) {
            growObstacle();
        }
        busy = false;
        if (goalMet()) {
            endLevel(true);
        } else if (movesLeft <= 0 || (findMove() == null && !fillBoard())) {
            endLevel(false);
        }
    }

    /** Marks the runs of three or more along (dr, dc); true when one is four or longer. */
    private boolean markLines(boolean[][] marks, int dr, int dc) {
        boolean four = false;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                int length = 1 + run(r, c, dr, dc);
                boolean start = r - dr < 0 || c - dc < 0 || cells[r - dr][c - dc] != cells[r][c];
                if (isGem(cells[r][c]) && start && length >= 3) {
                    four |= length >= 4;
                    for (int i = 0; i < length; i++) {
                        marks[r + i * dr][c + i * dc] = true;
                    }
                }
            }
        }
        return four;
    }

    private boolean clearObstacle(int r, int c) {
        if (r < 0 || r >= SIZE || c < 0 || c >= SIZE || cells[r][c] != OBSTACLE) {
            return false;
        }
        cells[r][c] = EMPTY;
        return true;
    }

    /**
     * Lets gems and coins fall into the empty cells, past obstacles, which stay where they are,
     * brings new ones in from the top, and collects the coins that reach the bottom row.
     */
    private void collapse() {
        boolean collected;
        do {
            for (int c = 0; c < SIZE; c++) {
                int[] falling = new int[SIZE];
                int count = 0;
                for (int r = SIZE - 1; r >= 0; r--) {
                    if (cells[r][c] != EMPTY && cells[r][c] != OBSTACLE) {
                        falling[count++] = cells[r][c];
                    }
                }
                int next = 0;
                for (int r = SIZE - 1; r >= 0; r--) {
                    if (cells[r][c] != OBSTACLE) {
                        cells[r][c] = next < count ? falling[next++] : newCell();
                    }
                }
            }
            collected = false;
            for (int c = 0; c < SIZE; c++) {
                if (cells[SIZE - 1][c] == COIN) {
                    cells[SIZE - 1][c] = EMPTY;
                    coinsToCollect--;
                    collected = true;
                    activity.playSound(19);
                }
            }
        } while (collected);
    }

    private int newCell() {
        if (coinsToDrop > 0) {
            coinsToDrop--;
            return COIN;
        }
        return random.nextInt(activity.colorCount);
    }

    /** Turns one gem beside an obstacle into an obstacle. */
    private void growObstacle() {
        ArrayList<int[]> targets = new ArrayList<int[]>();
        int[][] sides = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                for (int[] side : sides) {
                    int nr = r + side[0];
                    int nc = c + side[1];
                    if (cells[r][c] == OBSTACLE && nr >= 0 && nr < SIZE && nc >= 0 && nc < SIZE
                            && isGem(cells[nr][nc])) {
                        targets.add(new int[]{nr, nc});
                    }
                }
            }
        }
        if (!targets.isEmpty()) {
            int[] target = targets.get(random.nextInt(targets.size()));
            cells[target[0]][target[1]] = OBSTACLE;
            activity.playSound(22);
        }
    }

    private boolean goalMet() {
        int iceLeft = 0;
        for (int[] row : ice) {
            for (int layers : row) {
                iceLeft += layers;
            }
        }
        switch (activity.levelType) {
            case 1:
                return score >= activity.targetScore;
            case 2:
                return iceLeft == 0;
            case 3:
                return iceLeft == 0 && score >= activity.targetScore;
            case 4:
                return coinsToCollect <= 0;
            default:
                return false;
        }
    }

    private void endLevel(boolean won) {
        isLevelOver = true;
        if (won) {
            activity.playSound(20);
            activity.unlockNextLevel();
            activity.refreshLevelButtons();
            activity.onGameEnded(1);
        } else {
            activity.playSound(21);
            activity.onGameEnded(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean down = action == MotionEvent.ACTION_DOWN;
        if (down && event.getX() >= getWidth() - cellSize && event.getY() < cellSize) {
            activity.settingsDialog.show();
        } else if (down && isLevelOver) {
            activity.showLevelSelect();
        } else if ((down || action == MotionEvent.ACTION_MOVE) && !isLevelOver && !busy) {
            int r = (int) Math.floor((event.getY() - boardTop) / cellSize);
            int c = (int) Math.floor((event.getX() - boardLeft) / cellSize);
            if (r < 0 || r >= SIZE || c < 0 || c >= SIZE) {
                return true;
            }
            if (selectedRow >= 0 && Math.abs(r - selectedRow) + Math.abs(c - selectedColumn) == 1) {
                // A drag onto a neighbour, or a tap on one after a tap on a gem.
                trySwap(selectedRow, selectedColumn, r, c);
                selectedRow = -1;
            } else if (down) {
                selectedRow = r;
                selectedColumn = c;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(THEME_COLORS[activity.levelTheme % THEME_COLORS.length]);
        float s = cellSize;
        // The settings mark: three bars in the top right corner.
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 3; i++) {
            canvas.drawRect(getWidth() - s * 0.8f, s * (0.25f + i * 0.2f), getWidth() - s * 0.2f,
                    s * (0.35f + i * 0.2f), paint);
        }
        if (cells == null) {
            return;
        }
        paint.setTextSize(s * 0.45f);
        canvas.drawText("Score " + score + " / " + activity.targetScore + "   Moves " + movesLeft,
                boardLeft, boardTop - s * 0.3f, paint);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float left = boardLeft + c * s;
                float top = boardTop + r * s;
                paint.setColor(ice[r][c] > 1 ? 0xFF4FC3F7 : ice[r][c] == 1 ? 0xFFB3E5FC : 0x33FFFFFF);
                canvas.drawRect(left + 1, top + 1, left + s - 1, top + s - 1, paint);
                int cell = cells[r][c];
                if (cell == OBSTACLE) {
                    paint.setColor(0xFF5D4037);
                    canvas.drawRect(left + s * 0.08f, top + s * 0.08f, left + s * 0.92f,
                            top + s * 0.92f, paint);
                } else if (cell == COIN) {
                    paint.setColor(0xFFFFB300);
                    canvas.drawCircle(left + s / 2, top + s / 2, s * 0.4f, paint);
                    paint.setColor(0xFF6D4C41);
                    canvas.drawCircle(left + s / 2, top + s / 2, s * 0.18f, paint);
                } else if (isGem(cell)) {
                    paint.setColor(GEM_COLORS[cell % GEM_COLORS.length]);
                    canvas.drawCircle(left + s / 2, top + s / 2, s * 0.36f, paint);
                }
                if (r == selectedRow && c == selectedColumn) {
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(s * 0.06f);
                    canvas.drawRect(left + 2, top + 2, left + s - 2, top + s - 2, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }
}
