/*
 * Lets the dialog be handed to the adapter as its IssueListener in submitIssues.
 */
package app.mivovik

import app.main.IssueListener

interface ShelfSubmutationsHost : IssueListener
