/*
 * $(application_name) ($(baseName)) by $(vendor): the script of the application's start page.
 */
window.onload = function () {
	document.title = "$(application_name)";
};
