// Stand-in for Fetch2's DownloadBlock: one part of a download (the stand-in fetches in a single block).
package com.tonyodev.fetch2core;

public class DownloadBlock {
}
