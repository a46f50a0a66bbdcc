// Stand-in for the compression module's bootstrap class, which the app names only as a class literal.
package ti.compression;

public class CompressionBootstrap
{
}
