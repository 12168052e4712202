package Main.data;

/**
 * Data class for OutputTableXY: one row of the strategies, x and y
 */
public class OutputDataSlotXY
{
    private double x;
    private double y;

    public OutputDataSlotXY(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public void setX(double x)
    {
        this.x = x;
    }

    public double getY()
    {
        return y;
    }

    public void setY(double y)
    {
        this.y = y;
    }
}
