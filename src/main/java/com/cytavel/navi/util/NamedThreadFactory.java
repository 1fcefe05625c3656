/*
 * Creates threads through a delegate factory, then overrides each thread's name,
 * uncaught-exception handler, priority and daemon flag, but only for settings that are non-null.
 * Instances are made only through the nested Builder, whose build() copies its values into a new
 * factory and then clears itself for reuse.
 */
package com.cytavel.navi.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory{

  /**
   * Nullable wrapper types mark unset settings; a null leaves whatever the delegate already gave
   * the thread.
   */
  private final Boolean daemon;

  private final Integer priority;

  private final String namePattern;

  private final ThreadFactory delegate;

  private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

  /**
   * Shared by every thread this factory creates; the atomic increment gives concurrent newThread
   * calls distinct numbers, starting at 1.
   */
  private final AtomicLong threadCount;


  private NamedThreadFactory(Builder builder){
    this.delegate = builder.threadFactory == null? Executors.defaultThreadFactory() : builder.threadFactory;
    this.namePattern = builder.namePattern;
    this.priority = builder.priority;
    this.daemon = builder.daemon;
    this.uncaughtExceptionHandler = builder.uncaughtExceptionHandler;
    this.threadCount = new AtomicLong();
  }

  private void configure(Thread t) {
    if (this.getNamePattern() != null) {
      Long count = this.threadCount.incrementAndGet();
      // The pattern is a String.format template that receives the count, e.g. "navi-%d" names the
      // first two threads navi-1 and navi-2. The counter advances only when a pattern is set.
      t.setName(String.format(this.getNamePattern(), count));
    }

    if (this.getUncaughtExceptionHandler() != null) {
      t.setUncaughtExceptionHandler(this.getUncaughtExceptionHandler());
    }

    if (this.getPriority() != null) {
      t.setPriority(this.getPriority());
    }

    if (this.getDaemon() != null) {
      t.setDaemon(this.getDaemon());
    }
  }

  public final ThreadFactory getThreadFactory() {
    return this.delegate;
  }

  public final String getNamePattern() {
    return this.namePattern;
  }

  public final Boolean getDaemon() {
    return this.daemon;
  }

  public final Integer getPriority() {
    return this.priority;
  }

  public final Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
    return this.uncaughtExceptionHandler;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    Thread thread = this.getThreadFactory().newThread(runnable);
    this.configure(thread);
    return thread;
  }


  public static class Builder {

    private ThreadFactory threadFactory;
    private String namePattern;
    private Boolean daemon;
    private Integer priority;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;


    public Builder namePattern(String namePattern) {
      if (namePattern == null) {
        throw new NullPointerException("Naming pattern must not be null!");
      }
      this.namePattern = namePattern;
      return this;
    }


    public Builder daemon(boolean daemon) {
      this.daemon = daemon;
      return this;
    }


    public void reset() {
      threadFactory = null;
      uncaughtExceptionHandler = null;
      namePattern = null;
      priority = null;
      daemon = null;
    }


    public NamedThreadFactory build() {
      NamedThreadFactory factory = new NamedThreadFactory(this);
      // Reset runs after the constructor has copied the fields, so the returned factory keeps its
      // settings while the builder starts empty.
      reset();
      return factory;
    }
  }

}
