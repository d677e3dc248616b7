/*
 * Supplies a SynchronousJavascriptInterface from ActivityModule.newJavascriptBridge, which takes
 * no arguments. Each get() calls it again, and a null result raises NullPointerException.
 */
package app.di2;

import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import app.inject.Provider;
import dagger.internal.Preconditions;

public final class JavascriptBridgeFactory implements Provider
{
  private final ActivityModule module;

  public JavascriptBridgeFactory( ActivityModule module )
  {
    this.module = module;
  }

  public static JavascriptBridgeFactory create( ActivityModule module )
  {
    return new JavascriptBridgeFactory( module );
  }

  public static SynchronousJavascriptInterface provideJavascriptBridge(
    ActivityModule module )
  {
    return Preconditions.checkNotNullFromProvides( module.newJavascriptBridge() );


  }

  @Override
  public SynchronousJavascriptInterface get()
  {
    return provideJavascriptBridge( module );
  }
}
