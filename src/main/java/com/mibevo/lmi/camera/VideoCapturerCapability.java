/*
 * Describes one capture mode: a size, a format string and a rate range. The range is held as a
 * RateInfo built either from frame intervals or from frame rates. Each RateInfo keeps one form and
 * converts to the other on demand, so the shortest interval pairs with the highest rate. The
 * no-argument constructor gives a zero-sized mode with an empty format and zero intervals.
 */
package com.mibevo.lmi.camera;

import java.util.concurrent.TimeUnit;

public class VideoCapturerCapability {

  public interface RateInfo {
    long getMaxFrameInterval();

    long getMinFrameInterval();

    int getMaxFrameRate();

    int getMinFrameRate();
  }

  /**
   * A non-static inner class, so it needs an enclosing capability; here it is created only inside
   * the constructors.
   */
  public class IntervalRateInfo implements RateInfo {
    private long maxInterval;
    private long minInterval;

    public IntervalRateInfo(long maxInterval, long minInterval) {
      this.maxInterval = maxInterval;
      this.minInterval = minInterval;
    }

    @Override
    public long getMaxFrameInterval() {
      return maxInterval;
    }

    @Override
    public long getMinFrameInterval() {
      return minInterval;
    }

    /**
     * The shortest interval gives the highest rate. An interval of 0 maps to Integer.MAX_VALUE
     * rather than dividing by zero.
     */
    @Override
    public int getMaxFrameRate() {
      return toFrameRate(minInterval);
    }

    @Override
    public int getMinFrameRate() {
      return toFrameRate(maxInterval);
    }
  }

  public class FrameRateInfo implements RateInfo {
    private int maxFrameRate;
    private int minFrameRate;

    /**
     * Arguments are in (min, max) order, while IntervalRateInfo takes (max, min).
     */
    public FrameRateInfo(int minFrameRate, int maxFrameRate) {
      this.minFrameRate = minFrameRate;
      this.maxFrameRate = maxFrameRate;
    }

    @Override
    public long getMaxFrameInterval() {
      return toInterval(minFrameRate);
    }

    @Override
    public long getMinFrameInterval() {
      return toInterval(maxFrameRate);
    }

    @Override
    public int getMaxFrameRate() {
      return maxFrameRate;
    }

    @Override
    public int getMinFrameRate() {
      return minFrameRate;
    }
  }

  /**
   * Every constructor sets this, so the rate getters below do not meet a null.
   */
  public RateInfo rate;

  public int width;
  public int height;

  public String format;

  public String getFormat() {
    return format;
  }

  public int getHeight() {
    return height;
  }

  public long getMaxFrameInterval() {
    return rate.getMaxFrameInterval();
  }

  public int getMaxFrameRate() {
    return rate.getMaxFrameRate();
  }

  public long getMinFrameInterval() {
    return rate.getMinFrameInterval();
  }

  public int getMinFrameRate() {
    return rate.getMinFrameRate();
  }

  public int getWidth() {
    return width;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * Divides 10^12 (1000 seconds in nanoseconds) by the interval; for example, 33,333,333 gives
   * 30000. A zero interval returns Integer.MAX_VALUE instead of throwing.
   */
  private static int toFrameRate(long interval) {
    if (interval == 0)
      return Integer.MAX_VALUE;
    return (int)(TimeUnit.SECONDS.toNanos(1000L) / interval);
  }

  /**
   * The inverse of toFrameRate: 30000 gives 10^12 / 30000 = 33,333,333, and a zero rate returns
   * Long.MAX_VALUE.
   */
  private static long toInterval(int frameRate) {
    if (frameRate == 0)
      return Long.MAX_VALUE;
    return TimeUnit.SECONDS.toNanos(1000L) / frameRate;
  }

  public VideoCapturerCapability() {
    width = 0;
    height = 0;
    rate = new IntervalRateInfo(0, 0);
    format = "";
  }

  public VideoCapturerCapability(int width, int height, int minFrameRate, int maxFrameRate, String format) {
    this.width = width;
    this.height = height;
    this.rate = new FrameRateInfo(minFrameRate, maxFrameRate);
    this.format = format;
  }

  /**
   * Argument order is max interval before min interval, matching IntervalRateInfo.
   */
  public VideoCapturerCapability(int width, int height, long maxInterval, long minInterval, String format) {
    this.width = width;
    this.height = height;
    this.rate = new IntervalRateInfo(maxInterval, minInterval);
    this.format = format;
  }

}
